/*
 * Drives a press-and-hold voice recorder from touch events on the talk button, showing a recording
 * overlay and then sending or discarding the clip. A press starts VoiceRecorder and a countdown of
 * RECORD_LIMIT seconds. Dragging above the button's top edge switches the hint to
 * release-to-cancel. Lifting there discards the clip, and lifting anywhere else stops it and hands
 * the file to VoiceSend. The recorder reports levels through micImageHandler, which swaps the mic
 * frame. recordTimer is shared by every path and is cancelled whenever recording ends, so a stale
 * countdown cannot send a second time.
 */
package com.talrivan.action.listener;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrivan.action.R;
import com.talrivan.action.interfaces.VoiceSend;
import com.talrivan.action.utils.PathUtil;
import com.talrivan.action.widget.VoiceRecorder;
import com.talrivan.newaction.SampleApplicationLike;

/**
 * ** 长按录音
 */
public class OnRecordButtonTouchListener implements View.OnTouchListener {

    /**
     * Looked up in the constructor from the activity's layout, so that layout must contain these
     * ids; otherwise findViewById returns null and the first touch throws.
     */
    protected LinearLayout record_layout;
    protected ImageView record_mic;
    protected TextView record_time, record_inf;
    protected Activity activity;
    protected Button btnPressToTalk;
    /**
     * Animation frames indexed by the message code (msg.what) that the recorder posts to
     * micImageHandler.
     */
    protected Drawable[] micImages;
    protected VoiceRecorder voiceRecorder;
    /**
     * Converted to a string and passed to startRecording on each press.
     */
    protected int playId;
    protected VoiceSend voiceSend;
    /**
     * The no-argument Handler binds to the constructing thread's Looper, so the listener must be
     * built on a thread with a looper (normally the UI thread), where image changes are allowed.
     */
    protected Handler micImageHandler;
    /**
     * At most one countdown is live; recordTimerStart cancels the previous one before creating a
     * new one.
     */
    protected CountDownTimer recordTimer;
    /**
     * In seconds; multiplied by 1000 when the countdown is built.
     */
    public static final int RECORD_LIMIT = 60;

    public OnRecordButtonTouchListener(Activity activity, Button btnPressToTalk, int playId, VoiceSend voiceSend) {

        record_layout = (LinearLayout) activity.findViewById(R.id.record_layout);//录音内容布局
        record_mic = (ImageView) activity.findViewById(R.id.mic_view);//麦克风图标
        record_time = (TextView) activity.findViewById(R.id.record_time);//讲话时间
        record_inf = (TextView) activity.findViewById(R.id.record_information);//“手指上滑 取消发送”
        this.activity = activity;
        this.micImages = getMicAniImages();
        this.playId = playId;
        this.voiceSend = voiceSend;
        this.btnPressToTalk = btnPressToTalk;

        // Runs on the constructing thread and turns each recorder message code into a mic frame.
        micImageHandler = new Handler() {
            @Override
            public void handleMessage(android.os.Message msg) {
                // Codes outside the accepted range are ignored instead of indexing past the array,
                // for example a code of 7 or -1.
                if (msg.what >= 0 && msg.what < micImages.length - 1) {
                    record_mic.setImageDrawable(micImages[msg.what]);
                }
            }
        };
        // The recorder receives the handler so it can post level updates while recording.
        voiceRecorder = new VoiceRecorder(micImageHandler);
    }

    /**
     * Six frames in fixed order; their position is the message code that selects them.
     */
    private Drawable[] getMicAniImages() {
        return new Drawable[]{activity.getResources().getDrawable(R.drawable.icon_record_animate_01), activity.getResources().getDrawable(R.drawable.icon_record_animate_02), activity.getResources().getDrawable(R.drawable.icon_record_animate_03), activity.getResources().getDrawable(R.drawable.icon_record_animate_04), activity.getResources().getDrawable(R.drawable.icon_record_animate_05), activity.getResources().getDrawable(R.drawable.icon_record_animate_06)};
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true consumes the gesture so later MOVE and UP events reach this listener;
        // returning false on DOWN means the rest of the gesture is not delivered here.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                String folderPathOfVoice = PathUtil.getFolderPathOfVoice();
                // Recording starts only when the voice folder path exists and contains "voice";
                // otherwise the press is not consumed and nothing is shown.
                if (null != folderPathOfVoice && folderPathOfVoice.contains("voice")) {
                    try {
                        record_inf.setText(activity.getString(R.string.move_up_to_cancel));
                        record_layout.setVisibility(View.VISIBLE);
                        record_inf.setBackgroundColor(android.graphics.Color.TRANSPARENT);
                        btnPressToTalk.setPressed(true);
                        if ((btnPressToTalk.isPressed())) {
                            voiceRecorder.startRecording(null, String.valueOf(playId), activity);
                        }
                        // Started after startRecording, so if that call throws, the catch runs and
                        // no countdown is started.
                        recordTimerStart(RECORD_LIMIT);
                    } catch (Exception e) {
                        e.printStackTrace();
                        btnPressToTalk.setPressed(false);
                        if (voiceRecorder != null) {
                            voiceRecorder.discardRecording();
                        }
                        record_layout.setVisibility(View.GONE);
                        Toast.makeText(activity, "录音失败，请重试", Toast.LENGTH_SHORT).show();
                    }
                    return true;
                }
                return false;
            // A cancelled or outside gesture discards the recording and stops the countdown
            // without sending.
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                try {
                    record_layout.setVisibility(View.GONE);
                    voiceRecorder.discardRecording();
                    if (recordTimer != null) {
                        recordTimer.cancel();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            case MotionEvent.ACTION_UP:
                btnPressToTalk.setPressed(false);
                record_layout.setVisibility(View.GONE);
                // getY is relative to the button, so a negative value means the finger was lifted
                // above its top edge; for example Y = -20 discards the clip, while Y = 15 sends
                // it.
                if (event.getY() < 0) {
                    //discard the recorded audio.
                    try {
                        voiceRecorder.discardRecording();//取消录音
                        if (recordTimer != null) {
                            recordTimer.cancel();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // stop recording and send voice file
                    stopRecordAndSend();
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                // Applies the same above-the-edge test live, so the hint and its background follow
                // the finger before release.
                if (event.getY() < 0) {
                    record_inf.setText(activity.getString(R.string.release_to_cancel));
                    record_inf.setBackgroundColor(activity.getResources().getColor(R.color.color_theme));
                } else {
                    record_inf.setText(activity.getString(R.string.move_up_to_cancel));
                    record_inf.setBackgroundColor(android.graphics.Color.TRANSPARENT);
                }
                return true;
        }
        return false;
    }

    /**
     * Builds a countdown of recLimit * 1000 ms that ticks every second; at 60 seconds that is
     * 60000 ms.
     */
    private void recordTimerStart(final int recLimit) {
        if (recordTimer != null) {
            recordTimer.cancel();
        }
        recordTimer = new CountDownTimer(recLimit * 1000, 1000) {

            @Override
            public void onTick(long arg0) {
                // Shows elapsed seconds over the limit from the remaining time: 59000 ms left
                // gives (60 - 59) - 1 = 0, so "0/60"; 30000 ms left gives "29/60". Integer
                // division drops partial seconds.
                record_time.setText(((recLimit - arg0 / 1000) - 1) + "/" + recLimit);
            }

            @Override
            public void onFinish() {
                // When the limit is reached, the overlay is hidden and the clip is sent as if the
                // finger had been lifted.
                record_layout.setVisibility(View.INVISIBLE);
                stopRecordAndSend();
            }
        }.start();
    }

    /**
     * stopRecoding's return value picks the outcome: 1 or more sends the file path with that
     * length, -1011 shows the permission toast, and anything else (0 or another negative) shows
     * the too-short toast. An exception shows the send-failed toast.
     */
    private void stopRecordAndSend() {
        try {
            int length = voiceRecorder.stopRecoding();
            if (length >= 1) {
                voiceSend.sendVoiceMessage(voiceRecorder.getVoiceFilePath(), length);
            } else if (length == -1011) {
                SampleApplicationLike.getInstannce().showToast(activity.getString(R.string.record_permission_failed));
            } else {
                SampleApplicationLike.getInstannce().showToast(activity.getString(R.string.record_too_short));
            }
        } catch (Exception e) {
            e.printStackTrace();
            SampleApplicationLike.getInstannce().showToast(activity.getString(R.string.send_failed));
        }
        // Runs after every outcome, including exceptions, so no countdown can fire once recording
        // has stopped.
        if (recordTimer != null) {
            recordTimer.cancel();
        }
    }

}
