/*
 * Plays the voice clip of one moment model at a time through a single MediaPlayer, and mirrors its
 * progress on a play button, a seek bar and a remaining-time text. Audio is read from a cache file
 * named by the MD5 of the clip URL, and is downloaded first if that file is missing. Each bound
 * view is tagged with its clip URL, and updates are applied only when that tag equals the static
 * currentPlayUrl, so views reused for other items are left alone. While isPlay is true, a worker
 * thread ticks a Handler every 100 ms, and the Handler reads the player position. setData must run
 * before the no-argument onPlay, since that method uses the stored model.
 */
package com.talrivan.newaction.userstory.callback;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.talrivan.newaction.R;
import com.talrivan.newaction.api.ActionRequestCallback;
import com.talrivan.newaction.legacy.models.MomentModel;
import com.talrivan.newaction.utils.ActionDiskCacheSaver;
import com.talrivan.newaction.utils.DateTimeUtil;
import com.talrivan.newaction.utils.MD5;
import com.talrivan.newaction.utils.PathUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class PlayVoiceCallBackImpl implements PlayVoiceCallback{
    private static String playingUrl;
    /**
     * Static, so it is shared by every instance; the play button, seek bar and time text are
     * compared against it before any UI change.
     */
    public static String currentPlayUrl;
    private MomentModel mMomentModel;
    private MediaPlayer mediaPlayer=null;
    /**
     * Set true when preparation starts and again once prepared; the polling thread loops only
     * while it stays true.
     */
    private boolean isPlay = false;
    private int secondCounter = 0;
    private int currentPostion;// 准备完成后跳转到的播放位置
    private final Context context;
    private Button playBtn;
    private SeekBar progressBar;
    private TextView timeTextView;
    /**
     * Full clip length in milliseconds, refreshed from the model by initData and uiStop.
     */
    private int timeTotal;

    public PlayVoiceCallBackImpl(Context mContext) {
        mediaPlayer=new MediaPlayer();
        context=mContext;
        init();
    }
    private void init(){
        // Returning false makes MediaPlayer also call the completion listener, so an error ends in
        // onPlayComplete.
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            mp.reset();
            return false;
        });
        mediaPlayer.setOnPreparedListener(mp -> {
            isPlay =true;
            if (0 != currentPostion){
                mp.seekTo(currentPostion);
            }
            mp.start();
        });
        mediaPlayer.setOnCompletionListener(mp ->  onPlayComplete() );
    }
    @Override
    public void setData(MomentModel momentModel, Button playBtn, SeekBar seekBar, TextView timeTextView) {
        initData(momentModel);
        currentPlayUrl = momentModel.getAudioUrl();
        this.playBtn=playBtn;
        // The URL tags let later callbacks tell whether these views still show this clip.
        playBtn.setTag(momentModel.getAudioUrl());
        this.progressBar=seekBar;
        progressBar.setTag(momentModel.getAudioUrl());
        this.timeTextView=timeTextView;
        timeTextView.setTag(momentModel.getAudioUrl());
        // The maximum is in milliseconds so that getCurrentPosition values can be used directly as
        // progress.
        progressBar.setMax(momentModel.getAudioMillisecond());
        timeTextView.setText(DateTimeUtil.parseSecondsToMMSSByMs(timeTotal));
    }
    @Override
    public void onPlay() {
        // Toggles between stopping and starting the clip that setData stored.
        if (isPlay){
            mMomentModel.setIsPlaying(false);
            stopVoice();
        }else {
            mMomentModel.setIsPlaying(true);
            playVoice();
        }
    }

    @Override
    public void onPlay(MomentModel model, Button playBtn, SeekBar seekBar, TextView timeTextView) {
        // Rebinds the views only when none are bound yet or the bound bar shows a different URL,
        // then resets the bar to 0 and the text to the full length.
        if (progressBar==null){
            this.playBtn=playBtn;
            progressBar=seekBar;
            this.timeTextView=timeTextView;
            progressBar.setProgress(0);
            progressBar.setMax(model.getAudioMillisecond());
            timeTextView.setText(DateTimeUtil.parseSecondsToMMSSByMs(model.getAudioMillisecond()));
        }else if (!(progressBar.getTag().equals(currentPlayUrl))){
            this.playBtn=playBtn;
            progressBar=seekBar;
            this.timeTextView=timeTextView;
            progressBar.setProgress(0);
            progressBar.setMax(model.getAudioMillisecond());
            timeTextView.setText(DateTimeUtil.parseSecondsToMMSSByMs(model.getAudioMillisecond()));
        }
    }

    @Override
    public void onCallBack(MomentModel model, SeekBar seekBar, TextView timeTextView) {
        progressBar=seekBar;
        this.timeTextView=timeTextView;
        currentPlayUrl = model.getAudioUrl();
        // When a clip is playing it is stopped first; a new clip starts only if the moment id
        // differs, so tapping the same moment acts as stop.
        if (isPlay){
            stopVoice();
            if (null != mMomentModel){
                if (mMomentModel.getMomentId()!=model.getMomentId()){
                    initData(model);
                    playVoice();

                }
            }
        }else {
            initData(model);
            playVoice();
        }

    }
    private void initData(MomentModel momentModel){
        mMomentModel =momentModel;
        currentPostion=0;
        timeTotal=momentModel.getAudioMillisecond();
    }
    private void playVoice(){
        // Routes playback to the speaker on the music stream.
        AudioManager audioManager=(AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
        audioManager.setMode(AudioManager.MODE_NORMAL);
        audioManager.setSpeakerphoneOn(true);
        // Reset returns the player to idle from any state, as setDataSource requires.
        mediaPlayer.reset();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // Cache path is the voice folder plus the MD5 of the URL, so the same URL always maps to
        // the same file.
        final File file=new File(PathUtil.getFolderPathOfVoice() + MD5.getMD5(mMomentModel.getAudioUrl()));
        if (file.exists()) {
            prepareAndPlay(file);
        } else {
            // Without a cached file, a URL not starting with "http" is logged and nothing is
            // played.
            if (!mMomentModel.getAudioUrl().startsWith("http")) {
                Log.e(PlayVoiceCallBackImpl.class.getSimpleName(), "音频文件下载链接错误");
                return;
            }
            // After a successful download, the same file path is played; on failure only a toast
            // is shown.
            ActionDiskCacheSaver.getInstance().downloadVoiceDescription(mMomentModel.getAudioUrl(), new ActionRequestCallback() {

                @Override
                public void onSuccess() {
                    prepareAndPlay(file);
                }

                @Override
                public void onFailure(int responseCode) {
                    Toast.makeText(context, "音频下载失败", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    private void prepareAndPlay(File file) {
        try {
            FileInputStream inputStream = new FileInputStream(file);
            mediaPlayer.setDataSource(inputStream.getFD());
            // prepareAsync returns at once; the prepared listener seeks and starts playback later.
            mediaPlayer.prepareAsync();
            isPlay =true;
            // Stops on the first check after isPlay turns false; each message 0 makes the Handler
            // refresh the time and the bar.
            new Thread(new Runnable() {
                public void run() {
                    if (!isPlay) return;
                    while (isPlay) {
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        handler.sendEmptyMessage(0);
                    }
                }
            }).start();
            uiPlay();
        } catch (IOException | IllegalStateException e) {
            e.printStackTrace();
        }
    }
    /**
     * Resets the counters, stops the player, then restores the button icon, a zero bar and the
     * full-length text on views still tagged with currentPlayUrl.
     */
    private void onPlayComplete(){
        currentPostion=0;
        secondCounter=0;
        isPlay =false;
        mMomentModel.setIsPlaying(false);
        stopVoice();
        if (playBtn!=null){
            if (playBtn.getTag().toString().equals(currentPlayUrl)){
                playBtn.setBackgroundResource(R.drawable.btn_play_record);
            }
        }
        if (progressBar!=null){
            if (progressBar.getTag().toString().equals(currentPlayUrl)) {
                progressBar.setProgress(0);
            }
        }
        if (timeTextView!=null){
            if (timeTextView.getTag().toString().equals(currentPlayUrl)){
                timeTextView.setText(DateTimeUtil.parseSecondsToMMSSByMs(mMomentModel.getAudioMillisecond()));
            }
        }

    }
    /**
     * 更新时间
     */
    private void updateTimeTxt(int msc) {
        if (timeTextView != null) {
            synchronized ("textview_synchronized") {
                // Skips views that have been rebound to another clip's URL.
                if (timeTextView.getTag().toString().equals(currentPlayUrl)) {
                    timeTextView.setText(DateTimeUtil.parseSecondsToMMSSByMs(msc));
                }

            }
        }
    }

    /**
     * SeekBar更新
     */
    private void updateSeekBar(int currentTime) {
        if (progressBar != null) {
            synchronized ("seekBar_synchronized") {
                if (progressBar.getTag().toString().equals(currentPlayUrl)) {
                    progressBar.setProgress(currentTime);
                }
            }
        }
    }
    /**
     * Created without a Looper argument, so it binds to the Looper of the thread that constructs
     * this object, which must have one.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (mediaPlayer != null) {
                        try {
                            // Shows remaining time: a 30000 ms clip at position 12000 displays
                            // 18000 ms, formatted by DateTimeUtil.
                            updateTimeTxt(mMomentModel.getAudioMillisecond() - mediaPlayer.getCurrentPosition());
                            updateSeekBar(mediaPlayer.getCurrentPosition());
                        } catch (IllegalStateException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
            }
        }
    };
    /**
     * 停止时UI更新
     */
    private void uiStop() {
        if (playBtn!=null){
            playBtn.setBackgroundResource(R.drawable.icon_play_recorded);
        }
        // Restores the total so a later display starts from the full length.
        if (null != mMomentModel)
            timeTotal = mMomentModel.getAudioMillisecond();
    }

    /**
     * 播放时UI更新
     */
    private void uiPlay() {
        if (playBtn!=null){
            playBtn.setBackgroundResource(R.drawable.icon_suspended);
        }
    }
    public void stopVoice(){
        if (mediaPlayer!=null){
            uiStop();

            secondCounter=0;
            isPlay =false;
            // stop throws when the player was never started, for example while still preparing;
            // reset still follows and returns it to idle.
            try {
                mediaPlayer.stop();
            }catch (IllegalStateException e){
                e.printStackTrace();
            }
            mediaPlayer.reset();
            if (mMomentModel!=null){
                mMomentModel.setIsPlaying(false);
            }
        }
    }
    @Override
    public void onDestroy() {
        // Clearing isPlay ends the polling thread, and nulling the views keeps late callbacks from
        // touching them.
        isPlay =false;
        playBtn=null;
        progressBar=null;
        timeTextView=null;
        if (mediaPlayer!=null){
            try {
                mediaPlayer.stop();
                mediaPlayer.reset();
                // After release, this player cannot be prepared again.
                mediaPlayer.release();

            }catch (IllegalStateException e){
                e.printStackTrace();
            }
        }
        if (mMomentModel!=null){
            mMomentModel.setIsPlaying(false);
        }
    }

    @Override
    public void onStop() {
        // Same as stopVoice, with the polling flag cleared first.
        isPlay =false;
        stopVoice();
    }
}
