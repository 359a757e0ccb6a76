/*
 * Callback contract for playing a MomentModel voice clip, wiring play, stop, destroy and progress
 * events to a caller-supplied button, seek bar and time label.
 */
package com.talrivan.newaction.userstory.callback;

import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.talrivan.newaction.legacy.models.MomentModel;

public interface PlayVoiceCallback {
    void onPlay();
    void onPlay(MomentModel model, Button playBtn, SeekBar seekBar, TextView timeTextView);
    void onStop();
    void onDestroy();
    void onCallBack(MomentModel model, SeekBar seekBar, TextView timeTextView);
    void setData(MomentModel momentModel, Button playBtn, SeekBar seekBar, TextView timeTextView);
}
