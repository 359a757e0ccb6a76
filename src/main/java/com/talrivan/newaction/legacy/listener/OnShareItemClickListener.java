/*
 * Handles taps in a share chooser list. Each tap closes the dialog and reads the tapped
 * ShareModel's id. Ids 0 to 3 send a share through ShareSDK to QQ, WeChat, WeChat Moments or
 * QZone, and id 4 copies the share link to the clipboard. Before a share, the link in url gets the
 * user id, Base64 nickname and gender appended when a stored user profile exists. Passing an image
 * path switches the share from a web page with a remote icon to a local image.
 */
package com.talrivan.newaction.legacy.listener;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.talrivan.newaction.R;
import com.talrivan.newaction.legacy.manager.ActionUserInfoDb;
import com.talrivan.newaction.legacy.models.MineModel;
import com.talrivan.newaction.legacy.models.ShareInfoModel;
import com.talrivan.newaction.legacy.models.ShareModel;
import com.talrivan.newaction.utils.Base64Utils;

public class OnShareItemClickListener implements
        AdapterView.OnItemClickListener {

    private final Context context;
    /**
     * May be null, in which case onItemClick skips dismissing and goes straight to the action.
     */
    private final AlertDialog dlg;
    private final String siteName = "Action";
    /**
     * Mutable on purpose: shareWechat appends the user query to it, and copyUrl copies whatever it
     * holds at that moment.
     */
    private String url = "https://share.example/main.html";
    /**
     * An empty string means no local image, which shareWechat tests with isEmpty to choose between
     * a web page share and an image share.
     */
    private String imagePath = ""; // 分享的图片的本地路径

    public OnShareItemClickListener(Context context, AlertDialog dlg) {
        this.context = context;
        this.dlg = dlg;
    }

    public OnShareItemClickListener(Context context, AlertDialog dlg, String imagePath) {
        this.context = context;
        this.dlg = dlg;
        this.imagePath = imagePath;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The dialog closes on every tap, including ids that match no case below.
        if (dlg != null) {
            dlg.dismiss();
        }
        // The cast assumes the adapter holds ShareModel items, and the model's id, not the
        // position i, picks the action. Ids outside 0 to 4 only close the dialog.
        ShareModel item = (ShareModel) adapterView.getItemAtPosition(i);
        switch (item.getId()) {
            case 0://分享qq
                // Despite its name, shareWechat serves all four platforms, and pn selects the
                // ShareSDK platform by its NAME constant.
                shareWechat(QQ.NAME);
                break;
            case 1://分享微信
                shareWechat(Wechat.NAME);
                break;
            case 2://分享朋友圈
                shareWechat(WechatMoments.NAME);
                break;
            case 3://分享到qq空间
                shareWechat(QZone.NAME);
                break;
            case 4://复制地址
                copyUrl();
                break;
        }
    }

    private void copyUrl() {
        Toast.makeText(context, context.getString(R.string.copy_success), Toast.LENGTH_SHORT)
                .show();
        ClipboardManager cm = (ClipboardManager) context.
                getSystemService(Context.CLIPBOARD_SERVICE);
        // Copies url as it stands, which carries the user query only if shareWechat has already
        // run on this listener.
        cm.setText(url);
    }

    private void shareWechat(String pn) {
        //拿着自己的用户名地址
        MineModel userInfo = ActionUserInfoDb.getInstance().getMineModel();
        if (userInfo != null) {
            String userName = userInfo.getNickname();
            // The nickname's bytes in the platform default charset are Base64 encoded so the name
            // can travel as a query value.
            String shareId = new String(Base64Utils.encode(userName.getBytes()));
            // For user id 12 and gender 1 this yields main.html?id=12&nick=<encoded
            // name>&gender=1. Without a profile the bare page link is shared.
            url += ("?id=" + userInfo.getUserId() + "&nick=" + shareId + "&gender=" +
                    userInfo.getGender());
        }
        ShareInfoModel shareInfo = new ShareInfoModel();
        shareInfo.setContent("聊天也可以演戏了！来Action-首款角色扮演聊天应用，和我一起换个身份来聊天");
        shareInfo.setTitle("来Action玩文字角色扮演");
        shareInfo.setIcon("https://share.example/icon_logo.png");
        Platform.ShareParams sp = new Platform.ShareParams();
        // 没有本地图片时分享网页，否则分享图片
        if (imagePath.isEmpty()) {
            sp.setImageUrl(shareInfo.getIcon());
            sp.setShareType(Platform.SHARE_WEBPAGE);
        } else {
            sp.setImagePath(imagePath);
            sp.setShareType(Platform.SHARE_IMAGE);
        }
        // 分享本地图片至QQ时不设置标题和链接
        if (imagePath.isEmpty() || !pn.equals(QQ.NAME)) {
            sp.setTitle(shareInfo.getTitle());
            sp.setTitleUrl(url); // 标题的超链接
            sp.setText(shareInfo.getContent());
            sp.setSite(siteName);
            sp.setSiteUrl(url);
            sp.setUrl(url);
        }
        // No action listener is registered on the platform here, so this class does not handle the
        // share's success or failure.
        Platform platform = ShareSDK.getPlatform(pn);
        platform.share(sp);
    }
}
