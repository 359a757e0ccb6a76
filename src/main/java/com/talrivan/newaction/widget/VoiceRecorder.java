/*
 * Records microphone audio into an AMR-NB file and, while recording, posts a volume level to the
 * supplied Handler about every 100 ms. startRecording builds a fresh MediaRecorder, names the file
 * from the given uid plus a timestamp, and starts a polling thread that loops while isRecording is
 * true. stopRecoding and discardRecording clear that flag, which ends the thread, and release the
 * recorder. stopRecoding returns the whole seconds counted from startTime, or FILE_INVALID when no
 * usable file was written.
 */
package com.talrivan.newaction.widget;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.SystemClock;
import android.text.format.Time;
import android.util.Log;

import com.talrivan.newaction.utils.PathUtil;

import java.io.File;
import java.io.IOException;
import java.util.Date;

/**
 * 聊天语音录制（amr），录音时把音量等级发给 handler 刷新话筒图标
 */
public class VoiceRecorder {
    private static final String TAG = "VoiceRecorder";

    //录音文件无效（多为没有录音权限）
    public static final int FILE_INVALID = -1011;

    static final String EXTENSION = ".amr";

    /**
     * Recreated by every startRecording and set to null by stop or discard; the level thread reads
     * it on each pass while isRecording is true.
     */
    MediaRecorder recorder;

    /**
     * Loop condition of the level thread: set true just before start(), set false by stopRecoding
     * and discardRecording.
     */
    private boolean isRecording = false;
    private long startTime;
    private String voiceFilePath = null;
    private String voiceFileName = null;
    private File file;
    private final Handler handler;

    public VoiceRecorder(Handler handler) {
        this.handler = handler;
    }

    /**
     * 开始录音
     * @return 录音文件路径
     */
    public String startRecording(String appKey, String toChatUsername, Context appContext) {
        file = null;
        try {
            // 需要先释放上一次的
            if (recorder != null) {
                recorder.release();
                recorder = null;
            }
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setAudioChannels(1); // 单声道
            recorder.setAudioSamplingRate(8000); // 8000Hz
            recorder.setAudioEncodingBitRate(64);
            voiceFileName = getVoiceFileName(toChatUsername);
            voiceFilePath = PathUtil.getFolderPathOfVoice() + voiceFileName;
            file = new File(voiceFilePath);
            recorder.setOutputFile(file.getAbsolutePath());
            recorder.prepare();
            // The flag is set before start() so the level thread launched below already sees true
            // on its first check.
            isRecording = true;
            recorder.start();
        } catch (IOException e) {
            Log.e(TAG, "prepare() failed");
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    while (isRecording) {
                        android.os.Message msg = new android.os.Message();
                        // getMaxAmplitude gives the peak since the previous call, at most 0x7FFF
                        // (32767), so this maps it to a level from 0 to 13 in integer math: 16384
                        // gives 16384*13/32767 = 6.
                        msg.what = recorder.getMaxAmplitude() * 13 / 0x7FFF;
                        handler.sendMessage(msg);
                        SystemClock.sleep(100);
                    }
                } catch (Exception e) {
                    Log.e(TAG, e.toString());
                }
            }
        }).start();
        // Baseline for the duration that stopRecoding computes.
        startTime = new Date().getTime();
        Log.d(TAG, "start voice recording to file:" + file.getAbsolutePath());
        return file == null ? null : file.getAbsolutePath();
    }

    /**
     * 放弃录音，删掉文件
     */
    public void discardRecording() {
        if (recorder != null) {
            try {
                recorder.stop();
                recorder.release();
                recorder = null;
                if (file != null && file.exists() && !file.isDirectory()) {
                    file.delete();
                }
            } catch (IllegalStateException e) {
            } catch (RuntimeException e) {
            }
            isRecording = false;
        }
    }

    /**
     * 停止录音
     * @return 录音秒数，文件无效时为 -1011
     */
    public int stopRecoding() {
        if (recorder != null) {
            isRecording = false;
            recorder.stop();
            recorder.release();
            recorder = null;

            // The recorder is already released here, so an invalid file can only be reported, not
            // retried.
            if (file == null || !file.exists() || !file.isFile()) {
                return FILE_INVALID;
            }
            // An empty file is deleted so no zero-length voice file stays in the voice folder.
            if (file.length() == 0) {
                file.delete();
                return FILE_INVALID;
            }
            // Whole seconds, truncated: 2999 ms elapsed gives 2.
            int seconds = (int) (new Date().getTime() - startTime) / 1000;
            Log.d(TAG, "voice recording finished. seconds:" + seconds + " file length:" + file.length());
            return seconds;
        }
        // 0 means no recorder was active when this was called.
        return 0;
    }

    private String getVoiceFileName(String uid) {
        Time now = new Time();
        now.setToNow();
        // Time.toString() begins with a 15-character compact date and time stamp, so the name is
        // uid, that stamp, then .amr.
        return uid + now.toString().substring(0, 15) + EXTENSION;
    }

    public String getVoiceFilePath() {
        // Path from the latest startRecording; stop and discard leave it set.
        return voiceFilePath;
    }
}
