/*
 * Settings screen that loads the notification toggles from the shared ActionModel and writes each
 * toggle change straight back to it. It also shows and switches the online/invisible status, and
 * opens the district, blacklist, message-sync and logout flows. onCreate must run initViews before
 * setDistrictText, because the district label view is only looked up there. On every creation it
 * also tries to upload the mimc.log file from the external cache directory. The district label is
 * refreshed whenever a started screen returns RESULT_OK.
 */
package com.talrivan.action.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.talrivan.action.ActionConstant;
import com.talrivan.action.ActionHelper;
import com.talrivan.action.ActionModel;
import com.talrivan.action.R;
import com.talrivan.action.api.ActionApi;
import com.talrivan.action.api.AsynHttpHandler;
import com.talrivan.action.base.BaseActivity;
import com.talrivan.action.cache.ActionCache;
import com.talrivan.action.manager.ActionUserInfoDb;
import com.talrivan.action.models.MineModel;
import com.talrivan.action.widget.dialog.ActionChooseDialog;
import com.talrivan.action.widget.dialog.ActionDialog;
import com.talrivan.newaction.SampleApplicationLike;
import com.talrivan.newaction.logout.presenter.LogoutPresenter;
import com.talrivan.newaction.space.ActionVipActivity;
import com.talrivan.newaction.userinfo.ActionDistrictChangeActivity;
import com.talrivan.newaction.vip.activity.BlackListActivity;
import com.talrivan.newaction.vip.activity.OpenMessageSyncActivity;
import com.luck.picture.lib.entity.LocalMedia;
import com.qingyangkeji.lib.fileupload.IFileUpload;
import com.qingyangkeji.lib.fileupload.OneFileUploadCallBack;
import com.qingyangkeji.lib.fileupload.PhotoVO;
import com.qingyangkeji.lib.fileupload.TencentOSSFileUploadImpl;

import java.io.File;

public class ActionSettingsActivity extends BaseActivity
    implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {

    /**
     * Notification toggles; their checked state mirrors the message notification, sound and
     * vibration flags of settingsModel.
     */
    private CheckBox newMessage;
    private CheckBox voice;
    private CheckBox shock;
    private ActionModel settingsModel;
    private Button btn_logout;
    private ViewGroup rl_black_list, rl_message_sync;
    private ViewGroup rl_change_district;
    public static final int RESULT_FINISH_ALL = 481;
    /**
     * Request code passed when opening the district picker; onActivityResult does not check it and
     * refreshes on any RESULT_OK.
     */
    private static final int REQUEST_CODE_DISTRICT = 1000;
    private TextView tv_district;
    private LogoutPresenter presenter;
    private TextView tvOnlineMode;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_settings);
        initTitlebar(R.string.settings);
        presenter = new LogoutPresenter(this);
        initViews();
        setDistrictText();

        //上传mimc日志文件
        try {
            // Any Exception is printed and any Error is dropped, so a failing upload, such as one
            // with no external cache directory, never stops the screen from opening.
            uploadMiMcLog();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            //吞掉
        }
    }

    /**
     * Builds a LocalMedia whose original and compressed paths both point at mimc.log, and uploads
     * it through the Tencent upload implementation, passing the current user's IM username. Both
     * callbacks are empty, so the outcome is neither shown nor retried.
     */
    private void uploadMiMcLog() {

        File uploadLogFile = new File(SampleApplicationLike.getInstannce().context.getExternalCacheDir().getPath(), "mimc.log");
        //上传mimc日志
        IFileUpload fileUpload = new TencentOSSFileUploadImpl();
        fileUpload.init(this);
        LocalMedia localMedia = new LocalMedia();
        localMedia.setPath(uploadLogFile.getPath());
        localMedia.setCompressPath(uploadLogFile.getPath());
        String username = ActionUserInfoDb.getInstance().getMineModel().getImUsername();
        fileUpload.upload(new PhotoVO(false,localMedia), username, new OneFileUploadCallBack() {
            @Override
            public void onFilUploadSuccess(PhotoVO photoVO) {

            }

            @Override
            public void onFilUploadFailed(ClientException e, ServiceException e1) {

            }
        });

    }

    private void initViews() {

        tvOnlineMode = findViewById(R.id.tv_onlineMode);

        // Label shows online ("在线") unless a stored profile exists with invisibility turned on; a
        // null profile counts as online.
        MineModel mineModel = ActionUserInfoDb.getInstance().getMineModel();
        if (mineModel == null || !mineModel.isOpenInvisible()){
            tvOnlineMode.setText("在线");
        }else {
            tvOnlineMode.setText("隐身");
        }

        newMessage = (CheckBox) findViewById(R.id.newMessageNoti);
        voice = (CheckBox) findViewById(R.id.voice_noti);
        shock = (CheckBox) findViewById(R.id.shock_noti);
        rl_black_list = (ViewGroup) findViewById(R.id.rl_black_list); //黑名单
        rl_message_sync = (ViewGroup) findViewById(R.id.rl_message_sync); //消息同步 开通功能
        rl_black_list.setOnClickListener(this);
        rl_message_sync.setOnClickListener(this);

        // Listeners are attached before the initial setChecked calls, so any box whose state
        // changes there fires onCheckedChanged and writes back the value just read.
        newMessage.setOnCheckedChangeListener(this);
        voice.setOnCheckedChangeListener(this);
        shock.setOnCheckedChangeListener(this);
        btn_logout = (Button) findViewById(R.id.btn_logout);
        btn_logout.setOnClickListener(this);
        tv_district = (TextView) findViewById(R.id.tv_action_district);
        rl_change_district = (ViewGroup) findViewById(R.id.rl_change_district);
        rl_change_district.setOnClickListener(this);
        settingsModel = ActionHelper.getInstance().getModel();
        newMessage.setChecked(settingsModel.getSettingMsgNotification());
        voice.setChecked(settingsModel.getSettingMsgSound());
        shock.setChecked(settingsModel.getSettingMsgVibrate());
        findViewById(R.id.rl_change_mode).setOnClickListener(view -> {
            changeModeDialog();
        });
    }


    /**
     * Shown to non-VIP users who try to change the online status; confirming opens
     * ActionVipActivity with a url and a title extra.
     */
    private void showVipDialog() {
        new ActionDialog(this)
                .setBigTitle(R.string.issue)
                .setContentRes("VIP会员专属功能，需要开通VIP方可使用")
                .setCancelClickListener(R.string.cancel, null)
                .setOkClickListener(R.string.to_open_vip, view -> {
                    Intent wvIntent = new Intent(ActionSettingsActivity.this, ActionVipActivity.class);
                    wvIntent.putExtra("url", "https://cdn.example/vip.html");
                    wvIntent.putExtra("title", "VIP会员");
                    startActivity(wvIntent);
                });
    }

    /**
     * 在线模式切换对话框
     */
    private void changeModeDialog() {
        // VIP status from ActionCache gates the choice; non-VIP users get the upgrade prompt
        // instead of the chooser.
        if (!(ActionCache.getInstance().isVip())) {
            showVipDialog();
            return;
        }
        new ActionChooseDialog(this)
                .setCanceledOnTouchOutside(true)
                .setCancelable(true)
                .setTitle(R.string.online_status)
                .addItem(R.string.online_mode, view -> onlineMode())
                .addItem(R.string.hide_online_mode, view -> hideOnlineMode(), true);
    }

    //在线模式
    private void onlineMode() {
        // The label changes right away, before the server replies; mode 1 is sent to the API and
        // both handlers are empty, so a failed request still leaves the label showing online.
        tvOnlineMode.setText("在线");

        ActionApi.changeOnlineMode(1, new AsynHttpHandler() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure(int errCode) {
            }
        });
    }

    //隐身模式
    private void hideOnlineMode() {
        // Sends mode -1 for invisible; as with onlineMode, the label is set without waiting on or
        // checking the reply.
        ActionApi.changeOnlineMode(-1, new AsynHttpHandler() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure(int errCode) {
            }
        });

        tvOnlineMode.setText("隐身");
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // Each box updates only its own flag in settingsModel; ids not listed are ignored.
        switch (button.getId()) {
            case R.id.voice_noti:
                // 开启、关闭声音
                settingsModel.setSettingMsgSound(isChecked);
                break;
            case R.id.shock_noti:
                // 开启、关闭震动
                settingsModel.setSettingMsgVibrate(isChecked);
                break;
            case R.id.newMessageNoti:
                // 开启、关闭新消息通知
                settingsModel.setSettingMsgNotification(isChecked);
                break;
        }
    }

    /**提示 开通消息同步功能**/
    private void openMessageUploadFunction() {
        // Warns about message sync with the message_sync_warning text; cancelling does nothing,
        // confirming opens OpenMessageSyncActivity.
        new ActionDialog(this)
                .setBigTitle(R.string.issue)
                .setContentRes(getResources().getString(R.string.message_sync_warning))
                .setCancelClickListener(R.string.cancel, view -> {
                }).setOkClickListener(R.string.open_message_sync, view -> {
                    Intent inWest = new Intent(ActionSettingsActivity.this, OpenMessageSyncActivity.class);
                    startActivity(inWest);
        });
    }

    @Override
    public void onClick(View view) {
        // Views are compared by identity against the fields cached in initViews, so only those
        // four views are handled here.
        if (btn_logout == view) {
            if (presenter != null) {
                presenter.logout();
            }
        } else if (view == rl_change_district) {
            Intent intent = new Intent(this, ActionDistrictChangeActivity.class);
            // The result arrives in onActivityResult, which re-reads the district from
            // ActionCache.
            startActivityForResult(intent, REQUEST_CODE_DISTRICT);
            //然后就等
        } else if (view == rl_black_list) { //点击进入黑名单列表页
            Intent blackLiseIntent = new Intent(ActionSettingsActivity.this, BlackListActivity.class);
            startActivity(blackLiseIntent);
        } else if (view == rl_message_sync) { //点击提示 开通消息同步功能
            openMessageUploadFunction();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK, whatever the request code, re-reads the district label; other results
        // leave it unchanged.
        if (resultCode == RESULT_OK) {
            setDistrictText();
        }
    }

    private void setDistrictText() {

        // Only the 演绎 zone value maps to the 演绎分区 label; every other district value, including
        // unexpected ones, shows 玩乐分区.
        if (ActionCache.getInstance().getCurrentDistrict() == ActionConstant.Zone.演绎.zone) {
            tv_district.setText("演绎分区");
        } else {
            tv_district.setText("玩乐分区");
        }
    }

}
