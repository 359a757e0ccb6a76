/*
 * Records microphone audio as a series of AMR-NB segment files, one per startRecord call, and on
 * each pauseRecord joins every segment recorded so far into one merged file, which playRecord then
 * plays back. The context passed in must be a MomentPostActivity, since the constructor casts it.
 * While recording, a background thread samples the recorder's amplitude every 50 ms, turns it into
 * a decibel figure and posts it to a Handler that passes it to the activity's update method. The
 * shared recording flag stops that thread. The activity receives button state codes: 5 when
 * recording starts, 4 on pause, stop or completion, and 3 when playback starts.
 */
package com.talrivan.newaction.legacy.voice;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.talrivan.newaction.legacy.cache.ActionCache;
import com.talrivan.newaction.moment.MomentPostActivity;
import com.talrivan.newaction.utils.MD5;
import com.talrivan.newaction.utils.PathUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class LXVoiceRecorder {
    /**
     * Built without a Looper argument, so it is bound to the Looper of the thread that constructs
     * this recorder, and update runs on that thread.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only what 1 is sent, by updateMicStatus, with the decibel value in arg1.
            if(msg.what==1){
                int progress = msg.arg1;
                activity.update(progress);
            }
        }
    };
    private Context context;
    private boolean recording = false;
    private MediaRecorder recorder;
    private String localpath;
    private MediaPlayer mediaPlayer;
    private List<String> recordingFiles;
    private File finalFile;
    private String finalFilePath;
    private MomentPostActivity activity;
    /**
     * Raw amplitude is divided by this before the logarithm in updateMicStatus.
     */
    private int BASE = 600;
    private int SPACE = 50;

    public LXVoiceRecorder(Context context){
        this.context = context;
        this.recordingFiles = new ArrayList<>();
        // Fixed once per instance, so every merge rewrites the same output file rather than
        // creating a new one.
        finalFilePath = MD5.getMD5(ActionCache.getInstance().getIMUserName() + System.currentTimeMillis());
        activity = (MomentPostActivity)context;
    }

    /**
     * 开始录音机
     */
    public void startRecord(){
        // The recorder is reused after pauseRecord resets it, and reset returns it to its initial
        // state. That is why source, format, encoder and output are set again on each start.
        if (recorder == null) {
            recorder = new MediaRecorder();
        }

        // 这里配置录音的基本参数：输出文件，格式，等
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        recorder.setMaxDuration(300000);
        // Each segment gets a new file in the voice folder, named by the MD5 of the current time
        // in milliseconds.
        String path = PathUtil.getFolderPathOfVoice() + MD5.getMD5(System.currentTimeMillis()+"");
        localpath = path;
        recorder.setOutputFile(path);
        // The path is listed before prepare runs, so it takes part in later merges and deletes
        // even if prepare or start throws.
        recordingFiles.add(path);
        try {
            recorder.prepare();
            recorder.start();
            recording = true;
            // Any playback is stopped before recording begins.
            pausePlay();
            activity.updatePlayBtnStatus(5);
            new Thread(new Runnable() {

                @Override
                public void run() {
                    // Polls every 50 ms until pauseRecord or stopRecord clears the flag.
                    while(recording){
                        updateMicStatus();
                        try {
                            Thread.sleep(50L);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    if(!recording){
                    }
                }
            }).start();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    public void pauseRecord(){
        if (recorder != null) {
            recording = false;
            activity.updatePlayBtnStatus(4);
            try {
                // stop throws a RuntimeException when no valid audio was captured; catching it
                // still lets reset and the merge run. reset makes the recorder ready for the next
                // startRecord.
                recorder.stop();
                recorder.reset();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            mergeAllAmrFiles();
        }
    }

    public void stopRecord(){
        if (recorder != null) {
            recording = false;
            // Unlike pauseRecord, this does not merge, so finalFile keeps whatever the last merge
            // produced.
            recorder.reset();
            recorder.release();
        }
    }

    public void playRecord(){
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }

        // True when no merge has run yet or the merged file has since been removed from disk.
        if(finalFile == null || (finalFile != null && !finalFile.exists())){
            Toast.makeText(context, "\u5f55\u97f3\u6587\u4ef6\u4e0d\u5b58\u5728\uff0c\u8bf7\u91cd\u65b0\u5f55\u5236", Toast.LENGTH_SHORT).show();
        }else {
            try {
                FileInputStream fileInputStream = new FileInputStream(finalFile);
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mediaPlayer.setDataSource(fileInputStream.getFD());
                // Preparation is asynchronous; playback begins only in onPrepared.
                mediaPlayer.prepareAsync();
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mp.start();
                    }
                });
                activity.updatePlayBtnStatus(3);
            } catch (FileNotFoundException e) {
                Toast.makeText(context, "\u62b1\u6b49\uff0c\u8be5\u5f55\u97f3\u672a\u627e\u5230", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            } catch (IOException e) {
                Toast.makeText(context, "\u62b1\u6b49\uff0c\u8be5\u5f55\u97f3\u65e0\u6cd5\u64ad\u653e", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
        // Set on every call, in either branch. On completion the player is reset so the next
        // playRecord can set a data source again.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                activity.updatePlayBtnStatus(4);
                mp.reset();
            }
        });
    }

    public void stopPlay(){
        if (mediaPlayer != null) {
            try {
                mediaPlayer.reset();
                mediaPlayer.release();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }

        }
    }

    public void pausePlay(){
        if (mediaPlayer != null) {
            try {
                activity.updatePlayBtnStatus(4);
                // This stops rather than pauses, so the next playRecord starts from the beginning.
                mediaPlayer.stop();
                mediaPlayer.reset();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }

        }
    }

    public void mergeAllAmrFiles(){
        // FileOutputStream opens this without append, which truncates it, so each merge rebuilds
        // the output from every listed segment.
        File file = new File(PathUtil.getFolderPathOfVoice() + finalFilePath);
        Log.d("RECORD","MERGE : " + file.getAbsolutePath());
        FileOutputStream fos = null;
        if(!file.exists()){
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }


        try {
            fos = new FileOutputStream(file);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Example: segments of 1006 and 506 bytes give 1006 + (506 - 6) = 1506 bytes, with only
        // the first header kept.
        for(int i=0; i< recordingFiles.size(); i++){
            File tempFile = new File(recordingFiles.get(i));
            Log.d("RECORD-PATH",recordingFiles.get(i) + tempFile.length());
            try {
                FileInputStream fis = new FileInputStream(tempFile);
                int length = fis.available();
                byte[] buf = new byte[length];
                Log.d("RECORD-LENGTH", length + "");
                if(i == 0){
                    while(fis.read(buf) > 0){
                        fos.write(buf);
                    }
                }else{
                    // skip the 6-byte AMR header of every later segment
                    while(fis.read(buf)!= -1){
                        fos.write(buf,6, length-6);
                    }
                }

                fos.flush();
                fis.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            fos.flush();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The merged file's path is never added to recordingFiles, so deleteOtherFiles leaves it
        // in place.
        finalFile = file;
    }

    /**
     * Deletes only the segment files; call it before clearFiles, which discards the paths it
     * needs.
     */
    public void deleteOtherFiles(){
        for(int i=0; i<recordingFiles.size(); i++){
            File file = new File(recordingFiles.get(i));
            if(file.exists()){
                file.delete();
            }
        }
    }

    public void clearFiles(){
        // Forgets the paths without deleting the files, so later merges start from the next
        // recorded segment.
        if(recordingFiles!=null) recordingFiles.clear();
    }

    public File getFinalFile(){
        return finalFile;
    }

    /**
     * 更新话筒状态
     */
    private void updateMicStatus() {
        // Integer division. For example, amplitude 6000 gives ratio 10 and 20 dB, and 60000 gives
        // ratio 100 and 40 dB. Any amplitude below 1200 gives a ratio of at most 1, which reports
        // 0.
        int ratio = recorder.getMaxAmplitude() / BASE;
        int db = 0;
        if (ratio > 1){
            db = (int) (20 * Math.log10(ratio));
        }

        // Takes a pooled Message rather than allocating one, because this runs every 50 ms.
        Message message = Message.obtain();
        message.what=1;
        message.arg1 = db;
        mHandler.sendMessage(message);
    }
}
