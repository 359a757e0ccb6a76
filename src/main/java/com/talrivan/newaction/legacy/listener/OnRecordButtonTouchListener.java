/*
 * Drives a press-to-talk button. On press it checks the voice folder path, shows the recording
 * overlay, starts the VoiceRecorder and starts a countdown of RECORD_LIMIT seconds. While the
 * finger is down, moving it above the button's top edge switches the hint to release-to-cancel. On
 * release the recording is discarded if the finger is above the button; otherwise it is stopped
 * and passed with its length to the VoiceSend callback. When the countdown finishes, the recording
 * is sent the same way, and cancel or outside events discard it. The recorder receives
 * micImageHandler, whose message codes choose the mic animation frame.
 */
package com.talrivan.newaction.legacy.listener;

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

import com.talrivan.newaction.ActionApplication;
import com.talrivan.newaction.R;
import com.talrivan.newaction.legacy.interfaces.VoiceSend;
import com.talrivan.newaction.utils.PathUtil;
import com.talrivan.newaction.widget.VoiceRecorder;

/**
 * 按住录音按钮录音，上移取消，松开发送，录音时长有上限
 */
public class OnRecordButtonTouchListener implements View.OnTouchListener {

    protected LinearLayout record_layout;// 按实录音后的遮罩层
    protected ImageView record_mic; // 录音图标
    protected TextView record_time; // 录音时长
    protected TextView record_inf; // 移动文字

    protected Button btnPressToTalk;
    protected VoiceRecorder voiceRecorder;
    protected int playId;

    protected Activity activity;

    /**
     * Holds six frames, filled once in the constructor by getMicAniImages and indexed by the
     * handler's message code.
     */
    protected Drawable[] micImages; // 录音按钮图片数组
    protected Handler micImageHandler; // 录音按钮刷新handler

    protected CountDownTimer recordTimer;
    public static final int RECORD_LIMIT = 60;
    protected VoiceSend voiceSend;

    // 通过监听按的状态来实现录音功能
    public OnRecordButtonTouchListener(Activity activity, Button layout_record,
                                       int playId, VoiceSend voiceSend) {
        // 按键显示初始化
        record_layout = (LinearLayout) activity.findViewById(R.id.record_layout);
        record_mic = (ImageView) activity.findViewById(R.id.mic_view);
        record_time = (TextView) activity.findViewById(R.id.record_time);
        record_inf = (TextView) activity.findViewById(R.id.record_information);

        this.activity = activity;
        // This call needs activity to be set first, because getMicAniImages reads resources
        // through it.
        micImages = getMicAniImages();
        this.playId = playId;
        this.voiceSend = voiceSend;
        btnPressToTalk = layout_record;
        micImageHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Only message codes 0 through 4 change the image; any other code leaves the
                // current frame as it is.
                if (msg.what >= 0 && msg.what < micImages.length - 1) {
                    record_mic.setImageDrawable(micImages[msg.what]);
                }
            }
        };

        // The recorder is built with micImageHandler, so the handler must exist before this line.
        voiceRecorder = new VoiceRecorder(micImageHandler);
    }

    /**
     * 获取录音图片资源
     */
    private Drawable[] getMicAniImages() {
        // 长度为6，对应6张录音动画图
        Drawable[] drawable = new Drawable[6];
        // 存入图片到数组
        drawable[0] = activity.getResources().getDrawable(R.drawable.icon_record_animate_01);
        drawable[1] = activity.getResources().getDrawable(R.drawable.icon_record_animate_02);
        drawable[2] = activity.getResources().getDrawable(R.drawable.icon_record_animate_03);
        drawable[3] = activity.getResources().getDrawable(R.drawable.icon_record_animate_04);
        drawable[4] = activity.getResources().getDrawable(R.drawable.icon_record_animate_05);
        drawable[5] = activity.getResources().getDrawable(R.drawable.icon_record_animate_06);
        return drawable;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                String folderPathOfVoice = PathUtil.getFolderPathOfVoice();
                // With no folder path, or one without "voice", nothing is shown or recorded and
                // the down event is not consumed.
                if (folderPathOfVoice == null || !folderPathOfVoice.contains("voice")) {
                    return false;
                }
                try {
                    // 显示录音框
                    record_inf.setText(activity.getString(R.string.move_up_to_cancel));
                    record_layout.setVisibility(View.VISIBLE);
                    record_inf.setBackgroundColor(0);
                    // set the pressed state
                    btnPressToTalk.setPressed(true);
                    // Recording starts only if the pressed state just set is actually reported
                    // back.
                    if (btnPressToTalk.isPressed()) {
                        voiceRecorder.startRecording(null, String.valueOf(playId), activity);
                    }
                    // Any earlier countdown is cancelled inside recordTimerStart, so only one
                    // timer runs at a time.
                    recordTimerStart(RECORD_LIMIT);
                } catch (Exception e) {
                    // A failure anywhere in the start sequence resets the button, discards any
                    // partial recording and hides the overlay, yet the event is still consumed.
                    e.printStackTrace();
                    btnPressToTalk.setPressed(false);
                    if (voiceRecorder != null) {
                        voiceRecorder.discardRecording();
                    }
                    record_layout.setVisibility(View.GONE);
                    Toast.makeText(activity, "录音失败，请重试", Toast.LENGTH_SHORT)
                            .show();
                }

                return true;
            case MotionEvent.ACTION_MOVE:
                // 如果手指移动的范围位于imageview之内，则提示松开手取消发送；否则提示上移取消发送
                // 此方法是判断当前移动的距离  小于0  证实文件上移动  那么就取消发送
                if (event.getY() < 0) { // 设置手指移动的距离范围
                    record_inf.setText(activity
                            .getString(R.string.release_to_cancel));
                    record_inf.setBackgroundColor(activity.getResources()
                            .getColor(R.color.color_theme));
                } else {
                    record_inf.setText(activity.getString(R.string.move_up_to_cancel));
                    record_inf.setBackgroundColor(0);
                }
                return true;
            case MotionEvent.ACTION_UP:
                btnPressToTalk.setPressed(false);
                record_layout.setVisibility(View.GONE);
                // The same above-the-edge test as in ACTION_MOVE decides whether the recording is
                // dropped or sent.
                if (event.getY() < 0) {
                    // discard the recorded audio.
                    try {
                        voiceRecorder.discardRecording();
                        if (recordTimer != null) {
                            // Cancelling here stops onFinish from later sending a recording that
                            // was discarded.
                            recordTimer.cancel();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    stopRecordAndSend();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
            // These events only discard the recording and hide the overlay, and the pressed state
            // is left as it is.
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
            default:
                return false;
        }
    }

    /**
     * 长按录音时间限制
     *
     * @param recLimit 录音时长上限（秒）
     */
    private void recordTimerStart(final int recLimit) {
        if (recordTimer != null)
            recordTimer.cancel();
        // The total is recLimit seconds in one-second ticks, so 60 gives 60000 ms.
        recordTimer = new CountDownTimer(1000L * recLimit, 1000L) {

            @Override
            public void onTick(long arg0) {
                long time = arg0 / 1000;
                // This shows elapsed seconds, because integer division truncates the remaining
                // time. For example, a first tick near 59990 ms gives 59, shown as 0/60, and a
                // tick near 58990 ms shows 1/60.
                record_time.setText((recLimit - time - 1) + "/" + recLimit);
            }

            @Override
            public void onFinish() {
                // The overlay is made INVISIBLE here, whereas touch handling uses GONE.
                record_layout.setVisibility(View.INVISIBLE);
                stopRecordAndSend();
            }
        }.start();
    }

    private void stopRecordAndSend() {
        try {
            // The returned value picks the branch: one second or more is sent with the file path,
            // FILE_INVALID reports missing record permission, and anything else counts as too
            // short.
            int seconds = voiceRecorder.stopRecoding();
            if (seconds >= 1) {
                voiceSend.sendVoiceMessage(voiceRecorder.getVoiceFilePath(), seconds);
            } else if (seconds == VoiceRecorder.FILE_INVALID) { // 无录音权限
                ActionApplication.getInstance().showToast(activity
                        .getString(R.string.record_permission_failed));
            } else {
                ActionApplication.getInstance().showToast(activity
                        .getString(R.string.record_too_short));
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception from stopping or sending ends in a generic send-failed toast instead
            // of being propagated.
            ActionApplication.getInstance().showToast(activity
                    .getString(R.string.send_failed));
        }
        // The timer is cancelled after every outcome, so a release before the limit cannot be
        // followed by a second send from onFinish.
        if (recordTimer != null) {
            recordTimer.cancel();
        }
    }

}
