/*
 * Declares a broadcast receiver whose onReceive handler is empty, so every delivered intent is
 * ignored.
 */
package com.talrivan.newaction.legacy;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ActionAlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
