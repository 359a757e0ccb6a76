/*
 * Builds an ActionDialog telling the user that only the author can add roles and plot to an
 * original drama.
 */
package com.talrivan.newaction.dialog;

import android.app.Activity;

import com.talrivan.newaction.R;
import com.talrivan.newaction.widget.dialog.ActionDialog;

/**
 * 原创剧本只有作者本人可以添加角色和剧情，其他人点击添加时弹出此提示
 */
public class CantEditDramaDialog {

    public static void showDialog(Activity activity) {
        // Does nothing for a null or finishing activity.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new ActionDialog(activity)
                .setBigTitle(R.string.tips)
                .setContentRes("这是作者的原创剧本，只有作者本人可以添加角色和剧情")
                .setCancelClickListener(R.string.close, null)
                .setOkClickListener(R.string.sure, null);
    }
}
