/*
 * Plays a chat voice message when its view is clicked, toggling playback and swapping the icon
 * between a static image and an animation. onClick first decides whether to stop the voice already
 * playing. It then plays the body as a local path, or, for an "http" body, plays a cached copy
 * named by the MD5 of the URL, downloading it first if absent. Static fields hold the playing
 * listener across all instances, and the host activity's playMsgId records which message is
 * playing, so at most one voice plays at a time. The first playback of an unheard message marks it
 * listened in the UI and the chat database.
 */
package com.talrivan.newaction.legacy.listener;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrivan.newaction.ActionApplication;
import com.talrivan.newaction.R;
import com.talrivan.newaction.api.ActionRequestCallback;
import com.talrivan.newaction.chat.BaseChatActivity;
import com.talrivan.newaction.legacy.message.db.ActionChatDb;
import com.talrivan.newaction.legacy.message.db.ActionMessage;
import com.talrivan.newaction.legacy.message.utils.AMMessageUtils;
import com.talrivan.newaction.userstory.activity.UserStoryDetailActivity;
import com.talrivan.newaction.utils.ActionDiskCacheSaver;
import com.talrivan.newaction.utils.MD5;
import com.talrivan.newaction.utils.PathUtil;

import java.io.File;
import java.io.IOException;

public class VoicePlayClickListener implements View.OnClickListener {

	private static final String TAG = "VoicePlayClickListener";
	ActionMessage message;
	TextView iv_length;
	ImageView voiceIconView;
	private final BaseAdapter adapter;
	Activity activity;
	MediaPlayer mediaPlayer = null;
	/**
	 * Shared by every instance; set true in playVoice just before start and false in
	 * stopPlayVoice.
	 */
	public static  boolean isPlaying = false;
	/**
	 * The listener whose voice is playing, so a click on any other message can stop it.
	 */
	public static  VoicePlayClickListener currentPlayListener = null;
 	private AnimationDrawable voiceAnimation = null;
	private final ActionMessage.ChatType chatType;

	public VoicePlayClickListener(Activity activity, ActionMessage msg, ImageView v, TextView iv_length,
			BaseAdapter adapter) {
		message = msg;
		this.iv_length = iv_length;
		this.adapter = adapter;
		voiceIconView = v;
		this.activity = activity;
		chatType = msg.getChatType() ;
	}

	/**
	 * Restores the static icon matching the message direction and speaker, stops and releases the
	 * player if it is still held, and clears the shared playing flag and the activity's playMsgId.
	 * Expects showAnimation to have run, since it stops voiceAnimation first.
	 */
	public void stopPlayVoice() {
		voiceAnimation.stop();
		if (message.direct == ActionMessage.Direct.RECEIVE) {
			if(message.getWhoSpeak() == ActionMessage.WhoSpeak.ME){
				voiceIconView.setImageResource(R.drawable.icon_receive_voice_userspeak_3);
			}else{
				voiceIconView.setImageResource(R.drawable.icon_receive_voice);
			}
		} else {
			voiceIconView.setImageResource(R.drawable.icon_sent_voice);
		}
		if(mediaPlayer != null) {
		    try {
                mediaPlayer.stop();
                mediaPlayer.release();
    		} catch (IllegalStateException e) {
    			e.printStackTrace();
    		}
		}
		// Cleared after the release so a following click on another message sees nothing playing.
		isPlaying = false;
		if (activity instanceof BaseChatActivity) {
			((BaseChatActivity)activity).playMsgId = null;
		} else if (activity instanceof UserStoryDetailActivity) {
			((UserStoryDetailActivity)activity).playMsgId = null;
		}
	}

	/**
	 * Plays the file at filePath; a missing file only shows a toast and leaves the playing state
	 * untouched.
	 */
	public void playVoice(String filePath) {
		File file = new File(filePath);
		if (!file.exists()) {
			ActionApplication.getInstance().showToast(activity.getString(R.string.no_voice_file));
			return;
		}
		// Recording the message id lets onClick tell a repeat click on this message (stop) from a
		// click on another (switch).
		if (activity instanceof BaseChatActivity) {
			((BaseChatActivity)activity).playMsgId = message.getMsgId();
		} else if (activity instanceof UserStoryDetailActivity) {
			((UserStoryDetailActivity)activity).playMsgId = message.getMsgId();
		}
		AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		mediaPlayer = new  MediaPlayer();

		audioManager.setSpeakerphoneOn(audioManager.isSpeakerphoneOn());
		audioManager.setMode(audioManager.getMode());
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		try {
			mediaPlayer.setDataSource (filePath);
			// prepare() is synchronous, so the file is read on the calling thread before start().
			mediaPlayer.prepare();
			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					// The player is released and nulled here before stopPlayVoice, so on natural
					// completion stopPlayVoice skips its own stop and release.
					if (mediaPlayer == null)
						return;
					mediaPlayer.release();
					mediaPlayer = null;
					stopPlayVoice();
				}
			});
			 isPlaying = true;
			 currentPlayListener = this;
			 mediaPlayer.start();
			 showAnimation();

			// Runs only on the first play: the length text turns gray and the listened flag is
			// stored both on the message and in the chat database.
			if (!message.islistened()) {
				iv_length.setTextColor(activity.getResources().getColor(R.color.font_color_gray_dark));
				message.setIslistened(1);
				ActionChatDb actionUserChatDb = ActionChatDb.getInstance();
				actionUserChatDb.setMessageListened(AMMessageUtils.toAMessage(message));
			}

		} catch (IOException e) {
			// A file that cannot be read is deleted, so for a cached download the next click finds
			// no local copy and downloads it again.
			deleteFailedFile(filePath);
			ActionApplication.getInstance().showToast(activity.getString(R.string.no_voice_file));
			e.printStackTrace();
		}
		
	}

 
	/**
	 * Each icon set here must be an AnimationDrawable, since the drawable is cast and started
	 * right after.
	 */
	private void showAnimation() {
		if (message.direct  == ActionMessage.Direct.RECEIVE) {
			if(message.getWhoSpeak() == ActionMessage.WhoSpeak.ME){
				voiceIconView.setImageResource(R.drawable.voice_from_icon_userspeak);
			}else{
				voiceIconView.setImageResource(R.drawable.voice_from_icon);
			}
		} else {
			voiceIconView.setImageResource(R.drawable.voice_to_icon);
		}
		voiceAnimation = (AnimationDrawable) voiceIconView.getDrawable();
		voiceAnimation.start();
	}

	@Override
	public void onClick(View v) {
	
		// A click on the message already playing only stops it; a click on another stops the
		// current voice and falls through to play this one. Activities of other types skip this
		// check.
		if (isPlaying) {
			if (activity instanceof BaseChatActivity) {
				if (((BaseChatActivity)activity).playMsgId != null && ((BaseChatActivity)activity).playMsgId.equals(message.getMsgId())) {
					currentPlayListener.stopPlayVoice();
					return;
				}
				currentPlayListener.stopPlayVoice();
			} else if (activity instanceof UserStoryDetailActivity) {
				if (((UserStoryDetailActivity)activity).playMsgId != null && ((UserStoryDetailActivity)activity).playMsgId.equals(message.getMsgId())) {
					currentPlayListener.stopPlayVoice();
					return;
				}
				currentPlayListener.stopPlayVoice();
			}
		}
		// A body not starting with "http" is treated as a local file path, for both sent and
		// received messages.
		if (message.direct  == ActionMessage.Direct.SEND && !message.getMsgbody().startsWith("http")) {
			playVoice(message.getMsgbody());
		} else if (message.direct == ActionMessage.Direct.RECEIVE && !message.getMsgbody().startsWith("http")) {
			playVoice(message.getMsgbody());
		} else {
			// Remote voices are cached under the MD5 hash of their URL in the voice folder, the
			// same name downLoadVoice builds.
			String voiceFileName = MD5.getMD5(message.getMsgbody());
			String floderPath = PathUtil.getFolderPathOfVoice();
			final String localPath = floderPath + voiceFileName;
			boolean exists = new File(localPath).exists();
			if (exists) {
				playVoice(localPath);
			} else {
				downLoadVoice(message.getMsgbody());
			}
		}
	}

	/**
	 * The target path is derived from the message body, not from url; onClick passes the body, so
	 * both match.
	 */
	public void downLoadVoice(final String url) {
		String voiceFileName = MD5.getMD5(message.getMsgbody());
		String floderPath = PathUtil.getFolderPathOfVoice();
		final String localPath = floderPath + voiceFileName;

		ActionDiskCacheSaver.getInstance().downloadVoiceDescription(url, new ActionRequestCallback() {

			@Override
			public void onSuccess() {
				// Plays the file at the cache path that onClick checks before downloading.
				playVoice(localPath);
			}

			@Override
			public void onFailure(int code) {
				// Removes any partial file so a later click retries the download instead of
				// playing it.
				deleteFailedFile(localPath);
				ActionApplication.getInstance()
						.showToast(activity.getString(R.string.no_voice_file));
			}
		});
	}

	private void deleteFailedFile(String path) {
		File file = new File(path);
		if (file.exists()) {
			file.delete();
		}
	}


}
