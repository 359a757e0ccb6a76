/*
 * Builds a full-width share sheet with its own style, anchored to the bottom of the screen, with
 * five targets in a grid and a cancel button. initViews fills a list of ShareModel entries and
 * hands it to a ShareDialogAdapter, which it keeps in the protected adapter field for subclasses.
 * Item clicks go to an OnShareItemClickListener that receives the context and the underlying
 * dialog.
 */
package com.talrivan.newaction.widget.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.GridView;

import com.talrivan.newaction.R;
import com.talrivan.newaction.legacy.adapters.ShareDialogAdapter;
import com.talrivan.newaction.legacy.listener.OnShareItemClickListener;
import com.talrivan.newaction.legacy.models.ShareModel;

import java.util.ArrayList;
import java.util.List;

public class ActionShareDialog extends ActionBaseDialog {

    /**
     * This is assigned in initViews, so it is null until the views have been initialized.
     */
    protected ShareDialogAdapter adapter;


    public ActionShareDialog(Context context) {
        super(context);
    }

    @Override
    protected int setContentView() {
        return R.layout.dialog_action_share;
    }

    @Override
    protected int setDialogWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    protected int setDialogStyle() {
        return R.style.action_share_style;
    }

    @Override
    protected int setDialogGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    protected void initViews(Window win) {
        GridView gridView = (GridView) win.findViewById(R.id.share_grid);
        List<ShareModel> list = new ArrayList<>();

        // Ids run from 0 to 4 in insertion order, so each entry's id equals its position in the
        // grid.
        ShareModel qq = new ShareModel();
        qq.setIcon(R.drawable.icon_share_qq);
        qq.setId(0);
        qq.setName(context.getString(R.string.qq));
        list.add(qq);

        ShareModel wechat = new ShareModel();
        wechat.setIcon(R.drawable.icon_share_wechat);
        wechat.setId(1);
        wechat.setName(context.getString(R.string.we_chat_friends));
        list.add(wechat);

        ShareModel wechatg = new ShareModel();
        wechatg.setIcon(R.drawable.icon_share_wechat_moment);
        wechatg.setId(2);
        wechatg.setName(context.getString(R.string.we_chat_moments));
        list.add(wechatg);

        ShareModel qzone = new ShareModel();
        qzone.setIcon(R.drawable.icon_share_qq_zone);
        qzone.setId(3);
        qzone.setName(context.getString(R.string.qq_zone));
        list.add(qzone);

        ShareModel copy = new ShareModel();
        copy.setIcon(R.drawable.icon_share_copyurl);
        copy.setId(4);
        copy.setName(context.getString(R.string.copy_url));
        list.add(copy);

        adapter = new ShareDialogAdapter(context, list);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new OnShareItemClickListener(context, dlg));
        // A fully transparent selector hides the default highlight that is drawn behind a pressed
        // cell.
        gridView.setSelector(new ColorDrawable(0x00000000));

        Button cancel = (Button) win.findViewById(R.id.cancel_share);
        // Cancel only dismisses the dialog and notifies no share listener.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dissMiss();
            }
        });
    }
}
