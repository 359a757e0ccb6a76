/*
 * Stores the Context given at construction and declares UpdateListener, whose single method
 * signals that no update is needed.
 */
package com.talrivan.newaction.appstart.presenter;

import android.content.Context;

public class AutoUpdatePresenter {

    public Context context;

    public AutoUpdatePresenter(Context context) {
        this.context = context;
    }

    public interface UpdateListener {
        void onNotNeed();
    }


    public void checkUpdate() {

    }

}
