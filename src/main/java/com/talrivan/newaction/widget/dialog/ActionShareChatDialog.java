/*
 * Narrows the share sheet to three targets: QQ, WeChat friends and WeChat moments. Item clicks
 * stay unbound until setGridViewClick supplies the text to share. The class keeps the
 * bottom-anchored, full-width style and the protected adapter field of ActionShareDialog. Its
 * initViews replaces the parent's instead of calling it, so the parent's five-item list and
 * default click listener are never created.
 */
package com.talrivan.newaction.widget.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.GridView;

import com.talrivan.newaction.R;
import com.talrivan.newaction.legacy.adapters.ShareDialogAdapter;
import com.talrivan.newaction.legacy.listener.OnShareItemClickListener;
import com.talrivan.newaction.legacy.models.ShareModel;

import java.util.ArrayList;
import java.util.List;

public class ActionShareChatDialog extends ActionShareDialog {

    /**
     * This is kept as a field, unlike in the parent, because setGridViewClick attaches the
     * listener after initViews has built the grid.
     */
    private GridView gridView;

    public ActionShareChatDialog(Context context) {
        super(context);
    }

    @Override
    protected int setContentView() {
        return R.layout.dialog_action_share;
    }

    @Override
    protected void initViews(Window win) {
        gridView = (GridView) win.findViewById(R.id.share_grid);
        final List<ShareModel> list = new ArrayList<>();

        // Ids 0 to 2 match the ids the parent gives these same three targets, and each id equals
        // the item's position in the grid.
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

        adapter = new ShareDialogAdapter(context, list);
        gridView.setAdapter(adapter);
        gridView.setSelector(new ColorDrawable(0x00000000));

        Button cancel = (Button) win.findViewById(R.id.cancel_share);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dissMiss();
            }
        });

    }

    /**
     * Calling this again replaces the previous listener. It must follow initViews, because
     * gridView is null before that.
     */
    public void setGridViewClick(String text) {
        gridView.setOnItemClickListener(new OnShareItemClickListener(context, dlg, text));

    }
}
