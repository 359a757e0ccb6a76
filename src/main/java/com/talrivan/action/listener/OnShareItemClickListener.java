/*
 * Handles a tap in the share menu. It dismisses the dialog, reads the ShareModel id at the tapped
 * position, and routes ids 0 to 3 to ShareSDK platforms and id 4 to copying the link. Every
 * platform goes through shareWechat. That method builds ShareParams as a webpage card with a fixed
 * icon when no image path was given, or as an image share when one was. If a user profile exists,
 * it first appends the user's id, Base64-encoded nickname and gender to url.
 */
package com.talrivan.action.listener;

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

import com.talrivan.action.R;
import com.talrivan.action.manager.ActionUserInfoDb;
import com.talrivan.action.models.MineModel;
import com.talrivan.action.models.ShareInfoModel;
import com.talrivan.action.models.ShareModel;
import com.talrivan.action.utils.Base64Utils;

public class OnShareItemClickListener implements AdapterView.OnItemClickListener {
    private Context context;
    /**
     * May be null; it is then simply not dismissed.
     */
    private AlertDialog dlg;

    private String siteName = "Action";
    private String url = "https://share.example/main.html";
    /**
     * Empty selects a webpage share; any other value is used as a local image path and selects an
     * image share.
     */
    private String imagePath = "";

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
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (dlg != null) {
            dlg.dismiss();
        }
        // Adapter items must be ShareModel instances, or this cast throws.
        ShareModel shareModel1 = (ShareModel) parent.getItemAtPosition(position);
        int shareId = shareModel1.getId();
        // Ids other than 0 to 4 only dismiss the dialog.
        switch (shareId) {
            case 0:
                shareWechat(QQ.NAME);
                break;
            case 1:
                shareWechat(Wechat.NAME);
                break;
            case 2:
                shareWechat(WechatMoments.NAME);
                break;
            case 3:
                shareWechat(QZone.NAME);
                break;
            case 4:
                copyUrl();
                break;
        }
    }

    /**
     * 复制链接
     */
    private void copyUrl() {
        // The toast is shown before the clipboard write, and whatever url holds at that moment is
        // copied.
        Toast.makeText(context, context.getString(R.string.copy_success), Toast.LENGTH_SHORT).show();
        ClipboardManager clip = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clip.setText(url);
    }

    private void shareWechat(String name) {
        // Without a stored profile, the link is shared with no query string.
        MineModel mineModel = ActionUserInfoDb.getInstance().getMineModel();
        if (mineModel != null) {
            String nick = mineModel.getNickname();
            // The nickname is encoded from its bytes in the platform default charset, so it can
            // travel as a query value.
            String encode = new String(Base64Utils.encode(nick.getBytes()));

            // For user id 42 and gender 1 this appends "?id=42&nick=<encoded>&gender=1".
            url += "?id=" + mineModel.getUserId() + "&nick=" + encode + "&gender=" + mineModel.getGender();
        }
        // Only holds the fixed share copy and icon address used below.
        ShareInfoModel shareInfo = new ShareInfoModel();
        shareInfo.setContent("聊天也可以演戏了！来Action-首款角色扮演聊天应用，和我一起换个身份来聊天");
        shareInfo.setTitle("来Action玩文字角色扮演");
        shareInfo.setIcon("https://share.example/icon_logo.png");
        cn.sharesdk.framework.Platform.ShareParams sp = new cn.sharesdk.framework.Platform.ShareParams();
        if (imagePath.isEmpty()) {
            sp.setImageUrl(shareInfo.getIcon());
            sp.setShareType(cn.sharesdk.framework.Platform.SHARE_WEBPAGE);
        } else {
            sp.setImagePath(imagePath);
            sp.setShareType(Platform.SHARE_IMAGE);
        }
        // An image share to QQ carries only the image; every other combination also gets the
        // title, text, site name and link.
        if (!imagePath.isEmpty() && name.equals(QQ.NAME)) {
            //分享图片不带参数
        } else {
            sp.setTitle(shareInfo.getTitle());  //分享标题
            sp.setTitleUrl(url);
            sp.setText(shareInfo.getContent());   //分享文本
            sp.setSite(siteName);  //分享来源 网站名称
            sp.setSiteUrl(url);//网站地址
            sp.setUrl(url);
        }
        // The platform is looked up by its NAME constant; no result listener is set here.
        Platform weChatPf = ShareSDK.getPlatform(name);
        weChatPf.share(sp);//执行分享
    }
}
