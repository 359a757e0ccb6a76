/*
 * Plays a chat voice message when its view is clicked, and swaps the message's icon for a playing
 * animation until playback ends or is stopped. onClick chooses between stopping, switching and
 * starting. The static isPlaying flag and currentPlayListener, together with the hosting
 * activity's playMsgId, are shared by every listener so that only one voice plays at a time. A
 * message body that does not start with "http" is played as a local file path. Otherwise a cached
 * copy named by the MD5 of the body is played, or it is first downloaded through downLoadVoice.
 * playVoice marks the message as listened on its first play.
 */
package com.talrivan.action.listener;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrivan.action.R;
import com.talrivan.action.api.AsynHttpHandler;
import com.talrivan.action.base.BaseChatActivity;
import com.talrivan.action.utils.ActionDiskCacheSaver;
import com.talrivan.action.utils.MD5;
import com.talrivan.action.utils.PathUtil;
import com.talrivan.message.db.ActionChatDb;
import com.talrivan.message.db.ActionMessage;
import com.talrivan.message.utils.AMMessageUtils;
import com.talrivan.newaction.SampleApplicationLike;
import com.talrivan.newaction.userstory.activity.UserStoryDetailActivity;

import java.io.File;
import java.io.IOException;

public class VoicePlayClickListener implements View.OnClickListener {

    private static final String TAG = "VoicePlayClickListener";
    /**
     * Listener whose voice is playing. It is set in playVoice just before start, and onClick uses
     * it to stop that voice from any other listener.
     */
    public static VoicePlayClickListener currentPlayListener = null;

    /**
     * True from the moment playback starts until stopPlayVoice runs. It is shared by all
     * listeners, so onClick reads it to learn whether some voice, not necessarily this one, is
     * playing.
     */
    public static boolean isPlaying = false;
    /**
     * Set by showAnimation from the icon's drawable. stopPlayVoice stops it, so stopPlayVoice
     * expects showAnimation to have run first.
     */
    private AnimationDrawable voiceAnimation = null;
    /**
     * Created fresh in each playVoice call. onCompletion releases it and sets it to null, so
     * stopPlayVoice then skips its own stop and release.
     */
    MediaPlayer mediaPlayer = null;
    ImageView voiceIconView;

    TextView iv_length;
    Activity activity;
    private ActionMessage.ChatType chatType;

    ActionMessage message;
    private BaseAdapter adapter;

    public VoicePlayClickListener(Activity actionMessage, ActionMessage message, ImageView v,
			TextView iv_length, BaseAdapter adapter) {
        this.message = message;
        this.iv_length = iv_length;
        this.adapter = adapter;
        this.voiceIconView = v;
        this.activity = actionMessage;
        this.chatType = message.getChatType();
    }

    /**
     * Resets the icon to the still image that matches the message's direction and speaker. It then
     * stops and releases the player and clears both the shared playing flag and the activity's
     * playMsgId. It runs on completion and from onClick through currentPlayListener, so it may run
     * on a listener other than the one clicked.
     */
    public void stopPlayVoice() {
        voiceAnimation.stop();
        if (message.direct == ActionMessage.Direct.RECEIVE) {
            if (message.getWhoSpeak() == ActionMessage.WhoSpeak.ME) {
                voiceIconView
                        .setImageResource(R.drawable.icon_receive_voice_userspeak_3);
            } else {
                voiceIconView.setImageResource(R.drawable.icon_receive_voice);
            }
        } else {
            voiceIconView.setImageResource(R.drawable.icon_sent_voice);
        }
        if(mediaPlayer != null) {
            try {
                mediaPlayer.stop();
                mediaPlayer.release();
            }catch (IllegalStateException e){
                e.printStackTrace();
            }
        }

        isPlaying = false;

        // Only BaseChatActivity and UserStoryDetailActivity carry a playMsgId; other activities
        // are left untouched.
        if (activity instanceof BaseChatActivity) {
            ((BaseChatActivity) activity).playMsgId = null;
        }else if(activity instanceof UserStoryDetailActivity){
            ((UserStoryDetailActivity) activity).playMsgId = null;
        }
    }

    // 播放语音
    public void playVoice(String filePath) {
        // Checked before playMsgId is set, so a missing file leaves no message marked as playing.
        if (!(new File(filePath).exists())) {
            SampleApplicationLike.getInstannce().showToast(activity.getString(R.string.no_voice_file));
            return;
        }

        // playMsgId lets onClick tell whether a later click hits the message that is already
        // playing.
        if (activity instanceof BaseChatActivity) {
            ((BaseChatActivity) activity).playMsgId =  message.getMsgId();
        }else if(activity instanceof UserStoryDetailActivity){
            ((UserStoryDetailActivity) activity).playMsgId =  message.getMsgId();
        }

        AudioManager audioManager = (AudioManager) activity
                .getSystemService(Context.AUDIO_SERVICE);
        mediaPlayer = new MediaPlayer();

        audioManager.setSpeakerphoneOn(audioManager.isSpeakerphoneOn());
        audioManager.setMode(audioManager.getMode());

        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

        try {
            mediaPlayer.setDataSource(filePath);
            // prepare() is synchronous, so start() can follow at once. A bad or unreadable source
            // throws IOException and lands in the catch.
            mediaPlayer.prepare();
            mediaPlayer
                    .setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                        @Override
                        public void onCompletion(MediaPlayer player) {
                            // The handler releases the player itself and nulls the field before
                            // calling stopPlayVoice, which then skips a second stop and release.
                            // The early return covers a field that is already cleared.
                            if (mediaPlayer == null) {
                                return;
                            }
                            mediaPlayer.release();
                            mediaPlayer = null;
                            stopPlayVoice(); // stop animation

                        }

                    });
            // The shared flag and currentPlayListener are set before start, so a click during
            // playback finds this listener.
            isPlaying = true;
            currentPlayListener = this;
            mediaPlayer.start();
            showAnimation();

            // Only the first play marks the message: the length text turns gray, the flag is set
            // on the in-memory message, and the change is written through ActionChatDb.
            if (!message.islistened()) {
                iv_length.setTextColor(this.activity.getResources().getColor(R.color.font_color_gray_dark));
                message.setIslistened(1);
                ActionChatDb.getInstance().setMessageListened(AMMessageUtils.toAMessage(message));
            }
        } catch (IOException e) {
            // With the file gone, a cached remote voice is no longer found by onClick, so the next
            // click downloads it again.
            deleteFailedFile(filePath);
            SampleApplicationLike.getInstannce().showToast(activity.getString(R.string.no_voice_file));
            e.printStackTrace();
        }
    }

    // show the voice playing animation

    private void showAnimation() {
        // play voice, and start animation
        if (message.direct == ActionMessage.Direct.RECEIVE) {
            if (message.getWhoSpeak() == ActionMessage.WhoSpeak.ME) {
                voiceIconView
                        .setImageResource(R.drawable.voice_from_icon_userspeak);
            } else {
                voiceIconView.setImageResource(R.drawable.voice_from_icon);
            }
        } else {
            voiceIconView.setImageResource(R.drawable.voice_to_icon);
        }
        // The cast needs the chosen drawables to be animation-list resources; a plain image would
        // throw ClassCastException here.
        voiceAnimation = (AnimationDrawable) voiceIconView.getDrawable();
        voiceAnimation.start();
    }

    @Override
    public void onClick(View v) {
        // 如果现在有语音正在播放，则检测和正在播放的是否同一个
        if (isPlaying) {
            // While a voice plays, a click on the same message (playMsgId equals this message's
            // id) only stops it, which acts as a toggle. A click on another message stops the
            // current voice and falls through to start this one. In any other activity the playing
            // voice is not stopped.
            if (activity instanceof BaseChatActivity) {
                if(((BaseChatActivity) activity).playMsgId!=null && ((BaseChatActivity) activity).playMsgId.equals(message.getMsgId())){
                    currentPlayListener.stopPlayVoice();
                    return;
                }else{
                    currentPlayListener.stopPlayVoice();
                }
            }else if(activity instanceof UserStoryDetailActivity){
                if (((UserStoryDetailActivity) activity).playMsgId!=null && ((UserStoryDetailActivity) activity).playMsgId.equals(message.getMsgId())){
                    currentPlayListener.stopPlayVoice();
                    return;
                }else{
                    currentPlayListener.stopPlayVoice();
                }
            }
        }
        // A body not starting with "http" is taken as a local file path and played as is, for sent
        // and received messages alike.
        if (message.direct == ActionMessage.Direct.SEND && !message.getMsgbody().startsWith("http"))// 发送出去的语音音频   手机里面
        {
            playVoice(message.getMsgbody());
        } else if (message.direct == ActionMessage.Direct.RECEIVE && !message.getMsgbody().startsWith("http"))// 接收到的语音
        {
            playVoice(message.getMsgbody());
        } else {// 从聊天列表网络语音的点击播放
            // Remote voices are cached in the voice folder under the MD5 of the URL, so one URL
            // always maps to one file. downLoadVoice uses the same path.
            String localPath = PathUtil.getFolderPathOfVoice() + MD5.getMD5(message.getMsgbody());

            File localVoice =new File(localPath);
            if (localVoice.exists()) {
                playVoice(localPath);
            } else {
                downLoadVoice(message.getMsgbody());
            }
        }
    }

    /**
     * Downloads the voice through ActionDiskCacheSaver and plays it on success. The target path is
     * rebuilt from the message body rather than from voiceName; when called from onClick, both are
     * the same string.
     */
    public void downLoadVoice(String voiceName) {
        final String localPath = PathUtil.getFolderPathOfVoice() + MD5.getMD5(message.getMsgbody());

        ActionDiskCacheSaver.getInstance().downloadVoiceDescription(voiceName, new AsynHttpHandler() {
            @Override
            public void onSuccess() {
                playVoice(localPath);
            }

            @Override
            public void onFailure(int mErrorCode) {
                // Removing whatever was written at the cache path stops onClick's exists check
                // from treating a failed download as cached.
                deleteFailedFile(localPath);
                SampleApplicationLike.getInstannce().showToast(activity.getString(R.string.no_voice_file));
            }
        });
    }

    /**
     * Deletes the file only when it is present; the result of delete() is ignored.
     */
    private void deleteFailedFile(String localPath) {
        File localVoiceFile = new File(localPath);
        if(localVoiceFile.exists()){
            localVoiceFile.delete();
        }
    }
}
