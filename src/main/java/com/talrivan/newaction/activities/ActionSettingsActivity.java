/*
 * Runs the settings screen: on creation it fills the checkboxes and labels from the shared
 * settings model, the stored user info and ActionCache, and then sends each click or toggle to the
 * matching action. The notification toggles write straight back into the model returned by
 * ActionHelper, so nothing is saved separately. The online-mode chooser only opens after the VIP
 * check in ActionCache, and message sync opens a dialog that offers download or upload. The
 * district label is read from ActionCache at creation and read again whenever a child screen
 * returns RESULT_OK.
 */
package com.talrivan.newaction.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.talrivan.newaction.R;
import com.talrivan.newaction.api.ActionApi;
import com.talrivan.newaction.api.ActionRequestCallback;
import com.talrivan.newaction.base.BaseActivity;
import com.talrivan.newaction.config.ActionConstant;
import com.talrivan.newaction.legacy.ActionHelper;
import com.talrivan.newaction.legacy.ActionModel;
import com.talrivan.newaction.legacy.cache.ActionCache;
import com.talrivan.newaction.legacy.manager.ActionUserInfoDb;
import com.talrivan.newaction.legacy.models.MineModel;
import com.talrivan.newaction.logout.presenter.LogoutPresenter;
import com.talrivan.newaction.space.ActionVipActivity;
import com.talrivan.newaction.userinfo.ActionDistrictChangeActivity;
import com.talrivan.newaction.vip.activity.BlackListActivity;
import com.talrivan.newaction.widget.dialog.ActionChooseDialog;
import com.talrivan.newaction.widget.dialog.ActionDialog;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;

public class ActionSettingsActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {

    public static final int RESULT_FINISH_ALL = 0x1E1;

    /**
     * Request code for the district picker; onActivityResult does not compare it, so it only tags
     * the request.
     */
    private static final int REQUEST_CODE_DISTRICT = 1000;

    private CheckBox newMessage, voice, shock;
    private ViewGroup rl_black_list, rl_message_sync;
    private Button btn_logout;
    /**
     * Shared settings model that the checkbox listener changes directly; it is assigned in
     * initViews before any checkbox is set.
     */
    private ActionModel settingsModel;
    private TextView tv_district;
    private ViewGroup rl_change_district;

    private LogoutPresenter presenter;
    private TextView tvOnlineMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        initTitlebar(R.string.settings);
        presenter = new LogoutPresenter(this);
        // initViews must run before setDistrictText because tv_district is only bound inside
        // initViews, and calling them the other way round would dereference a null field.
        initViews();
        setDistrictText();
    }

    /**
     * 初始化
     */
    private void initViews() {
        tvOnlineMode = (TextView) findViewById(R.id.tv_onlineMode);
        MineModel mineModel = ActionUserInfoDb.getInstance().getMineModel();
        // A null mineModel falls through to the else branch, so missing user info shows the same
        // label as a profile that is not invisible.
        if (mineModel != null && mineModel.isOpenInvisible()) {
            tvOnlineMode.setText("隐身");
        } else {
            tvOnlineMode.setText("在线");
        }
        newMessage = (CheckBox) findViewById(R.id.newMessageNoti);
        voice = (CheckBox) findViewById(R.id.voice_noti);
        shock = (CheckBox) findViewById(R.id.shock_noti);
        rl_black_list = (ViewGroup) findViewById(R.id.rl_black_list);
        rl_message_sync = (ViewGroup) findViewById(R.id.rl_message_sync);

        rl_black_list.setOnClickListener(this);
        rl_message_sync.setOnClickListener(this);

        // The listeners are attached before the setChecked calls below, so those calls can fire
        // onCheckedChanged, which writes the value just read back into settingsModel; that is why
        // settingsModel is assigned before the setChecked calls.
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
        // The mode row is wired to the chooser here rather than through onClick, so it has no
        // branch there.
        findViewById(R.id.rl_change_mode).setOnClickListener(v -> changeModeDialog());
    }

    private void showVipDialog(){
        new ActionDialog(this)
                .setBigTitle(R.string.issue)
                .setContentRes("VIP会员专属功能，需要开通VIP方可使用")
                .setCancelClickListener(R.string.cancel, null)
                .setOkClickListener(R.string.to_open_vip, v -> {
                    Intent intent = new Intent(this, ActionVipActivity.class);
                    intent.putExtra("url", "https://static.example/vip.html");
                    intent.putExtra("title", "VIP会员");
                    startActivity(intent);
                });
    }

    private void changeModeDialog() {
        // Non-VIP users get only the VIP prompt and return early, so the mode chooser never opens
        // for them.
        if (!ActionCache.getInstance().isVip()) {
            showVipDialog();
            return;
        }
        new ActionChooseDialog(this)
                .setCanceledOnTouchOutside(true)
                .setCancelable(true)
                .setTitle(R.string.online_status)
                .addItem(R.string.online_mode, v -> onlineMode())
                .addItem(R.string.hide_online_mode, v -> hideOnlineMode(), true);
    }

    private void onlineMode() {
        tvOnlineMode.setText("在线");
        // Sends 1 here and -1 in hideOnlineMode; both callbacks are empty, so the label shows the
        // chosen mode whatever the request returns.
        ActionApi.changeOnlineMode(1, new ActionRequestCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onFailure(int status) {

            }
        });
    }

    private void hideOnlineMode() {
        ActionApi.changeOnlineMode(-1, new ActionRequestCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onFailure(int status) {

            }
        });
        tvOnlineMode.setText("隐身");
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Toggles are routed by view id, and any id not listed is ignored, so a new checkbox needs
        // its own branch.
        int id = buttonView.getId();
        if (id == R.id.newMessageNoti) {
            settingsModel.setSettingMsgNotification(isChecked);
        } else if (id == R.id.voice_noti) {
            settingsModel.setSettingMsgSound(isChecked);
        } else if (id == R.id.shock_noti) {
            settingsModel.setSettingMsgVibrate(isChecked);
        }
    }

    private void openMessageUploadFunction() {
        new ActionDialog(this)
                .setBigTitle(R.string.issue)
                .setContentRes(getResources().getString(R.string.message_sync_notice))
                .setCancelClickListener(R.string.download, v -> {
                    ActionHelper.getInstance().downloadChatFromRemote(this);
                })
                .setOkClickListener(R.string.upload, v -> {
                    try {
                        ActionHelper.getInstance().uploadChatToRemote(this);
                        // The success toast is only reached when uploadChatToRemote returns
                        // without throwing; an IOException instead goes to the analytics error
                        // report and a toast that appends the exception message.
                        Toast.makeText(this, "上传成功", Toast.LENGTH_SHORT).show();
                    } catch (IOException e) {
                        MobclickAgent.reportError(this, e);
                        Toast.makeText(this, "上传失败" + e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Clicks are matched by view reference against the fields bound in initViews, so only
        // those four views are handled.
        if (btn_logout == v) {
            if (presenter != null) {
                presenter.logout();
            }
        } else if (v == rl_change_district) {
            Intent intent = new Intent(this, ActionDistrictChangeActivity.class);
            // Started for a result so the district label can be refreshed when the picker returns.
            startActivityForResult(intent, REQUEST_CODE_DISTRICT);
        } else if (v == rl_black_list) {
            startActivity(new Intent(this, BlackListActivity.class));
        } else if (v == rl_message_sync) {
            openMessageUploadFunction();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK refreshes the label whatever the requestCode, and other result codes leave
        // the shown district unchanged.
        if (resultCode == RESULT_OK) {
            setDistrictText();
        }
    }

    private void setDistrictText() {
        // Only the zone constant for the first branch is checked, so any other district value,
        // including an unknown one, shows the second label.
        if (ActionCache.getInstance().getCurrentDistrict() == ActionConstant.Zone.演绎.zone) {
            tv_district.setText("演绎分区");
        } else {
            tv_district.setText("玩乐分区");
        }
    }
}
