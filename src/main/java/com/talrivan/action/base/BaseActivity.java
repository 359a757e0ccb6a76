/*
 * Base screen that sets up each page on creation, chooses the day or night theme, and registers
 * the page in the application-wide `allActivity` list so it can be closed in bulk. Subclasses call
 * the `init*` title-bar helpers, which look up views lazily and store them in nullable fields that
 * later helpers and check mode depend on. The shared `mHandler` drives a loading overlay through
 * `loading`, `loadingOK` and `loadError`, then feeds responses to the `parseData` and `refreshUi`
 * hooks. It also hosts the permission-gated camera capture flow that leads into image preview, a
 * reusable progress dialog and toast, and the `formCp` request that writes system messages before
 * jumping to the chat screen.
 */
package com.talrivan.action.base;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hyphenate.chat.EMMessage;
import com.talrivan.action.ActionHelper;
import com.talrivan.action.R;
import com.talrivan.action.activities.ActionTextUpdateActivity;
import com.talrivan.action.activities.ChatActivity;
import com.talrivan.action.activities.DramaLibraryActivity;
import com.talrivan.action.activities.DramasDetailsActivity;
import com.talrivan.action.activities.MainActivity;
import com.talrivan.action.api.ActionApi;
import com.talrivan.action.api.AsynHttpHandler;
import com.talrivan.action.cache.ActionCache;
import com.talrivan.action.manager.ActionDetailDb;
import com.talrivan.action.manager.ActionUserInfoDb;
import com.talrivan.action.models.ActionDetailModel;
import com.talrivan.action.utils.MD5;
import com.talrivan.action.utils.PathUtil;
import com.talrivan.action.widget.dialog.ActionBaseDialog;
import com.talrivan.action.widget.dialog.LXMoreDialog;
import com.talrivan.action.widget.lximage.LXImageModel;
import com.talrivan.action.widget.lximage.LXPreViewImageActivity;
import com.talrivan.message.db.ActionMessage;
import com.talrivan.message.manager.ActionConversationManager;
import com.talrivan.newaction.SampleApplicationLike;
import com.talrivan.newaction.commons.permission.ActionPermissionUtils;
import com.talrivan.newaction.im.IMUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 基类
 */
@SuppressLint("Registered")
public class BaseActivity extends FragmentActivity implements
        ActionPermissionUtils.OnPermissionListener {

    /**
     * Each title-bar view below stays null until the matching `init*` helper assigns it with
     * `findViewById`, and it also stays null if the layout lacks that id.
     */
    @Nullable
    protected LinearLayout btn_back;
    @Nullable
    protected ImageView back_ios;
    @Nullable
    protected LinearLayout title_right_btn;
    @Nullable
    protected ImageView title_right_icon;
    @Nullable
    protected TextView rightText;
    @Nullable
    protected TextView subTitle;
    @Nullable
    protected TextView leftText;
    @Nullable
    protected TextView middle_tab1, middle_tab2;
    @Nullable
    protected TextView titleText;
    private TextView title_middle_text;
    /**
     * Holds at most three middle tabs, filled by `initMiddleTitle`; `changeTabStatus` treats an
     * array position as the tab index.
     */
    @Nullable
    protected TextView[] tabTextView;
    @Nullable
    protected LinearLayout titleLayout;
    @Nullable
    protected LinearLayout loadingLayout;
    @Nullable
    protected TextView loadingText;
    @Nullable
    protected RelativeLayout titlebar;
    @Nullable
    protected ProgressBar pb_loading;
    @Nullable
    protected TextView tv_more_action;
    /**
     * Never created in this class; `onDestroy` only dismisses it if a subclass has assigned it.
     */
    protected ActionBaseDialog commonDialog;
    /**
     * Created on the first `showProgress` call and reused afterwards; `hideProgress` and
     * `onDestroy` dismiss it.
     */
    private ActionProgressDialog progressBar;
    /**
     * One `Toast` is kept so that repeated `makeToast` calls replace the text of the same toast
     * instead of queuing new ones.
     */
    private Toast toast;
    /**
     * Absolute path of the last photo, set by `resultFromCamera` once the camera has written
     * `cameraFile`.
     */
    public String resultPath;
    /**
     * Target file handed to the camera app by `selectAfterCheckPermissions`; `resultFromCamera`
     * checks it afterwards.
     */
    public File cameraFile;
    /**
     * When a subclass assigns this, `mHandler.onFinish` stops its spinner at the end of each
     * request.
     */
    @Nullable
    public SwipeRefreshLayout refreshLayout;
    /**
     * Helper for the camera and storage request; `onRequestPermissionsResult` forwards results to
     * it and to `recordPermissionUtils`.
     */
    @Nullable
    public ActionPermissionUtils permissionUtils;
    /**
     * Separate helper for the audio request, so its result reaches the listener passed to
     * `requestRecordPermission` rather than this activity.
     */
    @Nullable
    public ActionPermissionUtils recordPermissionUtils;

    /**
     * Shared callback for a subclass's requests. Every callback returns at once when `isFinishing`
     * is true, so no view of a closing screen is touched. `onStart` shows the overlay, `onSuccess`
     * hides it, the data callbacks run `parseData` then `refreshUi`, and `onFinish` ends
     * pull-to-refresh.
     */
    protected AsynHttpHandler mHandler = new AsynHttpHandler() {

        @Override
        public void onCallBackArray(JSONArray result) {
            if (isFinishing()) {
                return;
            }
            // Arrays and objects both reach the single `Object` parameter of `parseData`, so a
            // subclass must check or cast the type it expects.
            parseData(result);
            refreshUi();
        }

        @Override
        public void onCallBackOb(JSONObject result) {
            if (isFinishing()) {
                return;
            }
            parseData(result);
            refreshUi();
        }

        @Override
        public void onStart() {
            if (isFinishing()) {
                return;
            }
            loading();
        }

        @Override
        public void onSuccess() {
            if (isFinishing()) {
                return;
            }
            loadingOK();
        }

        @Override
        public void onFailure(int code) {
            if (isFinishing()) {
                return;
            }
            loadError();
        }

        // Unlike `onFailure`, this hides the overlay instead of showing the error state, then
        // gives the `notFoundRefresh` hook a turn before `refreshUi` redraws.
        @Override
        public void onFailureRefresh() {
            if (isFinishing()) {
                return;
            }
            loadingOK();
            notFoundRefresh();
            refreshUi();
        }

        @Override
        public void onFinish() {
            if (isFinishing()) {
                return;
            }
            if (refreshLayout != null) {
                refreshLayout.setRefreshing(false);
            }
        }
    };

    /**
     * Empty hook, called only from `onFailureRefresh` and always before `refreshUi`.
     */
    protected void notFoundRefresh() {
    }

    /**
     * Empty hook that receives the raw `JSONArray` or `JSONObject` from `mHandler`, and always
     * runs before `refreshUi`.
     */
    protected void parseData(Object obj) {

    }

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        // `requestWindowFeature` only works before content is set, which holds because subclasses
        // call `setContentView` after `super.onCreate`. `DramaLibraryActivity` keeps its title
        // feature.
        if (!(this instanceof DramaLibraryActivity)) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);// 去除标题栏
        }

        // 竖屏显示
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // 根据夜间模式开关设置主题
        if (ActionHelper.getInstance().getModel().getNightModeSwitch()) {
            // The theme is set here, ahead of the subclass's `setContentView`, so inflated views
            // take their attributes from the night or day style.
            setTheme(R.style.NightTheme);
        } else {
            setTheme(R.style.DayTheme);
        }
        // Registration lets `finishAllActivity` close this screen; `onDestroy` removes it again.
        SampleApplicationLike.getInstannce().allActivity.add(this);
    }

    /**
     * True only between `enterCheckMode` and `exitCheckMode`; `onBackPressed` reads it to decide
     * whether back leaves check mode or closes the screen.
     */
    public boolean isInCheckMode = false;

    /**
     * Looks the overlay views up on every call and stores them, so `loadingOK` and `loadError` can
     * reach them later. The layout must contain `loading_layout`, `loading_text` and `pb_loading`.
     */
    protected void loading() {
        loadingLayout = this.findViewById(R.id.loading_layout);
        loadingLayout.setVisibility(View.VISIBLE);
        loadingText = this.findViewById(R.id.loading_text);
        loadingText.setText(getString(R.string.load_ing));
        pb_loading = this.findViewById(R.id.pb_loading);
        pb_loading.setVisibility(View.VISIBLE);
    }

    protected void loadingOK() {
        // Null-checked because this can run before `loading` has found the overlay.
        if (loadingLayout != null)
            loadingLayout.setVisibility(View.GONE);
    }

    /**
     * Keeps the overlay visible, swaps in the error text and hides the spinner. The whole overlay
     * becomes a retry button that calls the `requestData` hook.
     */
    protected void loadError() {
        if (loadingText != null)
            loadingText.setText(getString(R.string.loading_error));
        if (pb_loading != null)
            pb_loading.setVisibility(View.GONE);
        if (loadingLayout != null)
            loadingLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    requestData();
                }
            });
    }

    /**
     * Stores the title bar in `titlebar` as a side effect, the same field the round style of
     * `initTitlebar` uses.
     */
    protected void hideTitlebar() {
        titlebar = this.findViewById(R.id.titlebar);
        titlebar.setVisibility(View.GONE);
    }

    /**
     * The `int` and `String` overloads all end in the three-argument form. They default to a
     * visible back button and the normal style.
     */
    protected void initTitlebar(int resId) {
        initTitlebar(getString(resId), true, false);
    }

    protected void initTitlebar(int resId, boolean isShowBackBtn) {
        initTitlebar(getString(resId), isShowBackBtn, false);
    }

    /**
     * Swaps the back button for `back_ios`. `btn_back` is hidden only if `initTitlebar` has
     * already run. If `initTitlebar` runs later with the back button enabled, both buttons end up
     * visible, so call this afterwards.
     */
    public void initIOSBack() {
        back_ios = this.findViewById(R.id.back_ios);
        back_ios.setVisibility(View.VISIBLE);
        if (btn_back != null) {
            btn_back.setVisibility(View.GONE);
        }
        back_ios.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseActivity.this.onBackPressed();
            }
        });
    }
    protected void initTitlebar(String str, boolean isShowBackBtn) {
        initTitlebar(str, isShowBackBtn, false);
    }

    protected void initTitlebar(String str) {
        initTitlebar(str, true, false);
    }

    /**
     * Stores the view in the private `title_middle_text` field, which only this method sets.
     */
    public void initMiddleText(String text) {
        title_middle_text = this.findViewById(R.id.title_middle_text);
        title_middle_text.setVisibility(View.VISIBLE);
        title_middle_text.setText(text);
    }

    /**
     * The round style changes the backgrounds of both the title bar and the back button. Without a
     * `title_text` view the method returns early, before `btn_back` is looked up, so such layouts
     * get no back button wiring.
     */
    protected void initTitlebar(String str, boolean isShowBackBtn, boolean isRoundStyle) {
        if (isRoundStyle) {
            titlebar = this.findViewById(R.id.titlebar);
            titlebar.setBackgroundResource(R.drawable.xml_half_tr_title);
        }
        titleText = this.findViewById(R.id.title_text);
        if (titleText == null) {
            return;
        }
        titleText.setVisibility(View.VISIBLE);
        titleText.setText(str);

        if (!isShowBackBtn) {
            // With no back button, the title gets a left margin of `space_m` in its place. The
            // cast requires the title's parent to be a `LinearLayout`.
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) titleText.getLayoutParams();
            linearParams.leftMargin = (int) getResources().getDimension(R.dimen.space_m);
            titleText.setLayoutParams(linearParams);
        }

        btn_back = this.findViewById(R.id.btn_back);
        if (isRoundStyle) {
            btn_back.setBackgroundResource(R.drawable.xml_back_btn);
        }
        btn_back.setVisibility(isShowBackBtn ? View.VISIBLE : View.GONE);
        // The back button goes through `onBackPressed`, so in check mode it exits check mode
        // instead of closing the screen.
        btn_back.setOnClickListener(v -> onBackPressed());
    }

    /**
     * Stores the view in `subTitle`, which `enterCheckMode` and `exitCheckMode` later toggle.
     */
    protected void initSubTitle(String str) {
        subTitle = this.findViewById(R.id.sub_title_text);
        subTitle.setVisibility(View.VISIBLE);
        subTitle.setText(str);
    }

    /**
     * Resolves the string id and delegates; `enterCheckMode` uses this to place its cancel action.
     */
    protected void initLeftTitle(int resId, View.OnClickListener listener) {
        initLeftTitle(getString(resId), listener);
    }

    protected void initRightTitle(int resId, View.OnClickListener listener) {
        initRightTitle(getString(resId), listener);
    }

    /**
     * Despite its name, the `resId` parameter holds the display text itself. The stored
     * `rightText` is what `exitCheckMode` hides again.
     */
    protected void initRightTitle(String resId, View.OnClickListener listener) {
        rightText = this.findViewById(R.id.title_right_text);
        rightText.setText(resId);
        rightText.setVisibility(View.VISIBLE);
        rightText.setOnClickListener(listener);
    }

    /**
     * Like `initRightTitle`, the parameter is the text; `leftText` is kept so `exitCheckMode` can
     * hide it.
     */
    protected void initLeftTitle(String resId, View.OnClickListener listener) {
        leftText = this.findViewById(R.id.title_left_text);
        leftText.setText(resId);
        leftText.setVisibility(View.VISIBLE);
        leftText.setOnClickListener(listener);
    }

    /**
     * Only shows the button and sets its icon; no click listener is attached. The
     * `initMoreClickListner` overloads attach one and need this to run first, because they use
     * `title_right_btn`.
     */
    public void initRightBtn(int iconResId) {
        title_right_btn = this.findViewById(R.id.right_btn);
        title_right_icon = this.findViewById(R.id.right_btn_icon);
        title_right_btn.setVisibility(View.VISIBLE);
        title_right_icon.setImageResource(iconResId);

    }

    /**
     * Looks up and shows `tv_more_action` with the given listener; this is independent of the
     * right icon button.
     */
    public void initRightText(View.OnClickListener listener) {
        tv_more_action = this.findViewById(R.id.tv_more_action);
        tv_more_action.setVisibility(View.VISIBLE);
        tv_more_action.setOnClickListener(listener);
    }

    /**
     * Builds a new `LXMoreDialog` on each click and shows it before adding the two items. Each
     * item's label is resolved from the given string id and paired with its listener.
     */
    protected void initMoreClickListner(final int firstActionId, final int secondActionId,
                                        final View.OnClickListener firstListener,
                                        final View.OnClickListener secondListener) {
        title_right_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LXMoreDialog dialog = new LXMoreDialog(BaseActivity.this);
                dialog.show();
                dialog.addItem(getString(firstActionId), true, firstListener, true);
                dialog.addItem(getString(secondActionId), true, secondListener, false);
            }
        });
    }

    protected void initMoreClickListner(View.OnClickListener listener) {
        title_right_btn.setOnClickListener(listener);
    }

    /**
     * Shows up to three tabs. For example, five strings show tabs 0 to 2 with the first three
     * strings and drop the rest. Two strings show only `middle_tab1` and `middle_tab2` and leave
     * `middle_tab3` untouched. Each tab's click calls `changeToTab` with its captured index.
     */
    protected void initMiddleTitle(String[] strs) {
        findViewById(R.id.middle_LinearLayout).setVisibility(View.VISIBLE);
        TextView[] srcTextView = new TextView[]{
                (TextView) findViewById(R.id.middle_tab1),
                (TextView) findViewById(R.id.middle_tab2),
                (TextView) findViewById(R.id.middle_tab3)};
        int length = strs.length;
        if (length > 3) {
            length = 3;
        }
        tabTextView = new TextView[length];
        for (int i = 0; i < length; i++) {
            tabTextView[i] = srcTextView[i];
            tabTextView[i].setVisibility(View.VISIBLE);
            tabTextView[i].setText(strs[i]);
            final int index = i;
            tabTextView[i].setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    changeToTab(index);
                }
            });
        }
    }

    /**
     * Returns the array built by `initMiddleTitle`, or null if that was never called.
     */
    public TextView[] getTabTextView() {
        return tabTextView;
    }

    /**
     * Override point for tab switching; the base version only updates the enabled states.
     */
    protected void changeToTab(int index) {
        changeTabStatus(index);
    }

    /**
     * The selected tab is disabled and all others enabled. For index 1 of three tabs, tab 0 is
     * enabled, tab 1 disabled and tab 2 enabled. An index outside the array leaves every tab
     * enabled, and a null array does nothing.
     */
    protected void changeTabStatus(int index) {
        if (tabTextView == null) {
            return;
        }
        int length = tabTextView.length;
        for (int i = 0; i < length; i++) {
            if (i == index) {
                tabTextView[i].setEnabled(false);
            } else {
                tabTextView[i].setEnabled(true);
            }
        }
    }

    /**
     * Empty hook that the retry click set by `loadError` calls.
     */
    protected void requestData() {

    }

    /**
     * Empty hook run after each `parseData` call and after `onFailureRefresh`.
     */
    protected void refreshUi() {

    }

    public void reload() {
    }

    /**
     * 从相机获取照片
     */
    public void selectPicFromCamera() {
        // 先检查相机和存储权限
        checkPermissions();

    }

    /**
     * 主要做新版本的权限问题
     */
    private void checkPermissions() {
        // From API 23 permissions are granted at runtime. This activity is the listener, so a
        // grant arrives in `onGetPermissionSuccess`, which continues to
        // `selectAfterCheckPermissions`. Older versions continue straight away.
        if (Build.VERSION.SDK_INT >= 23) {
            if (permissionUtils == null) {
                permissionUtils = new ActionPermissionUtils(this);
            }
            ArrayList<String> permissions = new ArrayList<String>();
            permissions.add(Manifest.permission.CAMERA);
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            permissionUtils.checkAndRequestPermissions(permissions, getString(R.string.permission_storage), this);
        } else {
            selectAfterCheckPermissions();
        }
    }

    private void selectAfterCheckPermissions() {
        // Without external storage, nothing is captured and `cameraFile` keeps its previous value.
        if (!PathUtil.isExitsSdcard()) {
            return;
        }
        // The file name is an MD5 of a fixed MD5 prefix plus the current milliseconds, so each
        // capture gets a new name in the image folder.
        String name = MD5.getMD5("action");

        String cameraPath = PathUtil.getFolderPathOfImage();
        String photoPath = name + System.currentTimeMillis();
        cameraFile = new File(cameraPath, MD5.getMD5(photoPath));
        // The parent folders are created so the camera app can write into the target file.
        cameraFile.getParentFile().mkdirs();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(
                MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
        // The photo result comes back under request code 1002 to `onActivityResult`, which this
        // class does not override.
        startActivityForResult(intent, 1002);
    }

    /**
     * 拍照返回后进入预览
     */
    public void resultFromCamera() {

        // Continues only if the camera actually wrote the file; a capture that produced nothing
        // opens no preview.
        if (cameraFile != null && cameraFile.exists()) {
            resultPath = cameraFile.getAbsolutePath();

            ArrayList<LXImageModel> lxImageModels = new ArrayList<>();
            LXImageModel lxImage = new LXImageModel();
            lxImage.setChecked(false);
            lxImage.setPath(resultPath);
            lxImageModels.add(lxImage);
            // Previews the single photo, passing 1 as the position and hiding the bottom bar.
            gotoPreviewActivity(lxImageModels, 1, false);
        }
    }

    /**
     * Sends the list under the extra key `urls`, `selectCount` under `position`, the bottom-bar
     * flag under `showBottom`, and the `send` string as the title. The preview's answer returns
     * under request code 1001.
     */
    public void gotoPreviewActivity(ArrayList<LXImageModel> lxImages,
                                    int selectCount, boolean isShowBottom) {
        Intent intent = new Intent(this, LXPreViewImageActivity.class);
        intent.putExtra("urls", lxImages);
        intent.putExtra("position", selectCount);
        intent.putExtra("showBottom", isShowBottom);
        intent.putExtra("title", getString(R.string.send));

        startActivityForResult(
                intent,
                1001);
    }


    @Override
    public void onResume() {
        super.onResume();
        // The page is keyed by the concrete subclass name and paired with `onPageEnd` in
        // `onPause`.
        MobclickAgent.onPageStart(this.getClass().getName()); // 统计页面
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getName());
        MobclickAgent.onPause(this);
    }


    public void showProgress() {
        showProgress(R.string.loading_msg);
    }

    public void showProgress(boolean cancelLoad) {
        showProgress(R.string.loading_msg, cancelLoad);
    }

    public void showProgress(int resId) {
        showProgress(getString(resId), true);
    }

    public void showProgress(int resId, boolean cancelLoad) {
        showProgress(getString(resId), cancelLoad);
    }

    public void showProgress(String msg) {
        showProgress(msg, true);
    }

    /**
     * Every `showProgress` overload ends here, with `loading_msg` and cancellable as defaults. The
     * cancellation flags are reset on each call because the dialog is reused. Showing is skipped
     * while finishing and wrapped in try/catch, since showing a dialog on a window that is going
     * away can throw.
     */
    public void showProgress(String msg, boolean cancelLoad) {

        if (progressBar == null) {
            progressBar = new ActionProgressDialog(this, R.style.dialog);
        }
        progressBar.setCancelable(cancelLoad);
        progressBar.setCanceledOnTouchOutside(cancelLoad);
        if (!isFinishing())
            try {
                progressBar.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
    }

    public void hideProgress() {
        // Safe to call before any `showProgress`, because the dialog may not exist yet.
        if (progressBar != null) {
            progressBar.dismiss();
        }
    }

    /**
     * With `FLAG_ACTIVITY_CLEAR_TOP`, an existing `MainActivity` in the task is brought forward
     * and the screens above it are finished. It receives `refresh` as true;
     * `refreshMainActivityForAct` differs only in sending `refresh_act`.
     */
    public void refreshMainActivity() {
        hideProgress();
        Toast.makeText(this, getString(R.string.create_success),
                Toast.LENGTH_SHORT).show();
        // 返回到首页
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("refresh", true);
        startActivity(intent);
    }

    public void refreshMainActivityForAct() {
        hideProgress();
        Toast.makeText(this, getString(R.string.create_success),
                Toast.LENGTH_SHORT).show();
        // 返回到首页
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("refresh_act", true);
        startActivity(intent);
    }

    /**
     * Same pattern as `refreshMainActivity`, but returns to `DramasDetailsActivity` with `refresh`
     * set.
     */
    public void refreshDramaDetailActivity() {
        hideProgress();
        Toast.makeText(this, getString(R.string.create_success),
                Toast.LENGTH_SHORT).show();
        // 返回到剧详情页
        Intent intent = new Intent(this, DramasDetailsActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("refresh", true);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialogs are dismissed here so none stays attached to a destroyed window, and the
        // screen leaves the application-wide list.
        if (progressBar != null) {
            progressBar.dismiss();
        }
        if (commonDialog != null) {
            commonDialog.dissMiss();
        }
        SampleApplicationLike.getInstannce().allActivity.remove(this);
    }

    public void makeToast(String msg) {
        // Null or empty messages are ignored and show no toast.
        if (!TextUtils.isEmpty(msg)) {
            if (toast == null) {
                toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
            } else {
                toast.setText(msg);
            }

            toast.show();
        }
    }

    public void makeToast(int msgId) {
        makeToast(getString(msgId));
    }

    /**
     * Passes the old text, title, single-line flag, maximum length and hint as extras. The edited
     * result returns under the caller's `requestCode`.
     */
    public void startEditTextActivity(String oldMsg, String title,
                                      boolean singleLine, int maxLength, String hint, int requestCode) {

        Intent intent = new Intent(this, ActionTextUpdateActivity.class);
        intent.putExtra("old_text", oldMsg);
        intent.putExtra("title", title);
        intent.putExtra("singleLine", singleLine);
        intent.putExtra("maxLength", maxLength);
        intent.putExtra("hint", hint);
        startActivityForResult(intent, requestCode);
    }

    /**
     * 退出所有activity.
     */
    public void finishAllActivity() {
        // Finishes every registered screen, including this one, then clears the list explicitly.
        // `finish` only schedules destruction, so the removal in each `onDestroy` happens after
        // this loop.
        for (Activity ac : SampleApplicationLike.getInstannce().allActivity) {
            ac.finish();
        }
        SampleApplicationLike.getInstannce().allActivity.clear();
    }

    public void finishMainActivity() {
        // Same bulk close for the separate `mainActivity` list.
        for (Activity ac : SampleApplicationLike.getInstannce().mainActivity) {
            ac.finish();
        }
        SampleApplicationLike.getInstannce().mainActivity.clear();
    }

    /**
     * 进入选择模式
     */
    public void enterCheckMode() {
        // Requires `initTitlebar`, `initRightBtn` and `initSubTitle` to have run first, because
        // `title_right_btn`, `btn_back` and `subTitle` are used without null checks. Cancel calls
        // `exitCheckMode` and confirm calls the `chatShare` hook.
        titleLayout = this.findViewById(R.id.title_layout);
        titleLayout.setVisibility(View.GONE);

        initLeftTitle(R.string.cancel, new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                exitCheckMode();
            }
        });

        initRightTitle(R.string.sure, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                chatShare();
            }
        });

        title_right_btn.setVisibility(View.GONE);
        btn_back.setVisibility(View.GONE);
        subTitle.setVisibility(View.GONE);
        isInCheckMode = true;

    }

    /**
     * Empty hook run by the confirm action of check mode.
     */
    public void chatShare() {

    }

    /**
     * 退出选择模式
     */
    public void exitCheckMode() {
        // Does nothing unless check mode is active, so a repeated call cannot hide the left and
        // right texts twice or restore the views twice.
        if (isInCheckMode) {
            titleLayout.setVisibility(View.VISIBLE);
            leftText.setVisibility(View.GONE);
            rightText.setVisibility(View.GONE);
            title_right_btn.setVisibility(View.VISIBLE);
            btn_back.setVisibility(View.VISIBLE);
            subTitle.setVisibility(View.VISIBLE);
            isInCheckMode = false;
        }
    }

    @Override
    public void onBackPressed() {
        // In check mode the back action only leaves check mode. Exceptions from the platform back
        // handling are printed instead of crashing.
        try {
            if (isInCheckMode) {
                exitCheckMode();
                return;
            }
            super.onBackPressed();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void formCp(final ActionDetailModel detailModel) {
        // Uses -1 for the invitation id.
        formCp(detailModel, -1);
    }

    public void formCp(final ActionDetailModel detailModel, int invitationId) {
        // Sends the play id and invitation id. The progress dialog is non-cancellable during the
        // request, and `onFinish` hides it. A response can end in either `onSuccess` or
        // `onCallBackOb`, and both finish every registered screen before opening the chat.
        ActionApi.formCp(detailModel.getPlayId(), invitationId,
                new AsynHttpHandler() {

                    @Override
                    public void onStart() {
                        showProgress(false);
                    }

                    @Override
                    public void onSuccess() {
                        // 保存
                        ActionConversationManager
                                .getInstance()
                                .getActionConversation(detailModel.getPlayId())
                                .saveLastMessage(System.currentTimeMillis());

                        Intent i = new Intent(BaseActivity.this, ChatActivity.class);
                        // `toId` is added only when the other party's IM id is non-empty.
                        if (!detailModel.getOppImId().isEmpty()) {
                            i.putExtra("toId", detailModel.getOppImId());
                        }

                        //接受邀请 系统消息
                       sendSystemMessage(detailModel.getPlayId(),
                                detailModel.getOppImId(),
                                "你接受了" + detailModel.getOppUserName() +
                                        "发起的招募",
                                ActionUserInfoDb.getInstance()
                                        .getMineModel().getNickname() +
                                        "接受了你发起的招募");

                        i.putExtra("playId", detailModel.getPlayId());
                        //刷新mainactivity的数据
                        if (MainActivity.mainActivity != null) {
                            MainActivity.mainActivity.refreshPageData();
                        }
                        // The current screen is finished along with the rest, but `startActivity`
                        // still runs on it right after, so the chat opens as the remaining screen.
                        finishAllActivity();
                        startActivity(i);
                    }

                    @Override
                    public void onCallBackOb(JSONObject jsonObject) {
                        // Without `userplayid` in the response, this path does nothing and no chat
                        // is opened.
                        if (!jsonObject.has("userplayid")) {
                            return;
                        }
                        Intent i = new Intent(BaseActivity.this, ChatActivity.class);
                        try {
                            // The play id and the partner's IM name come from the response here,
                            // not from `detailModel`.
                            int playId = jsonObject.getInt("userplayid");
                            i.putExtra("toId", jsonObject.getString("player1_hx_username"));
                            i.putExtra("playId", playId);
                            // 保存
                            ActionConversationManager
                                    .getInstance()
                                    .getActionConversation(playId)
                                    .saveLastMessage(System.currentTimeMillis());
                            // If this play id had been put on the delete list, it is taken off and
                            // the main screen is refreshed.
                            if (ActionDetailDb.getInstance().getPlayIdDeleteList().contains(playId)) {
                                ActionDetailDb.getInstance().removePlayIdFromDeleteList(playId);

                                //刷新mainactivity的数据
                                if (MainActivity.mainActivity != null) {
                                    MainActivity.mainActivity.refreshPageData();
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // Also runs after a `JSONException`, so the chat can open with some extras
                        // missing.
                        finishAllActivity();
                        startActivity(i);
                    }

                    // Failures are ignored here; the progress dialog is still hidden by
                    // `onFinish`.
                    @Override
                    public void onFailure(int code) {

                    }

                    @Override
                    public void onFinish() {
                        hideProgress();
                    }
                });
    }

    /**
     * First stores a local copy holding `text` through `createSystemMessageForDatabase`. It then
     * builds a separate SYSTEM message from the cached IM user to `oppImId` holding `body`, marked
     * as RECEIVE with status SENT and owned by `oppImId`, and hands it to `IMUtils.sendMessage`.
     */
    public void sendSystemMessage(Integer playId, String oppImId, String text, String body) {

        createSystemMessageForDatabase(playId, text);
        ActionMessage msg = new ActionMessage();
        msg.setPlayId(playId);
        msg.setFromId(ActionCache.getInstance().getIMUserName());
        msg.setToId(oppImId);
        msg.setDirect(ActionMessage.Direct.RECEIVE);
        msg.setType(ActionMessage.Type.SYSTEM);
        msg.setStatus(ActionMessage.Status.SENT);
        msg.setChatType(ActionMessage.ChatType.Chat);
        msg.setOwnerId(oppImId);
        msg.setMsgbody(body);
        msg.setWhoSpeak(ActionMessage.WhoSpeak.ME);
        msg.setMsgTime(new Date().getTime());
        IMUtils.sendMessage(msg);


    }

    /**
     * Builds a local SYSTEM message addressed to the user's own IM name. An `EMMessage` is created
     * only to borrow its message id and is not sent here. The time is the current time minus the
     * cached `getDiffTime` value. The message is added to the in-memory conversation, saved, and
     * returned.
     */
    public ActionMessage createSystemMessageForDatabase(Integer playId, String s) {
        ActionMessage message = new ActionMessage();
        message.setToId(ActionCache.getInstance().getIMUserName());
        message.setType(ActionMessage.Type.SYSTEM);
        message.setDirect(ActionMessage.Direct.RECEIVE);
        EMMessage dbMessage = EMMessage.createTxtSendMessage(s, message.getToId());
        message.setMsgId(dbMessage.getMsgId());
        message.setMsgTime(System.currentTimeMillis() - ActionCache.getInstance().getDiffTime());
        message.setStatus(ActionMessage.Status.CREATE);
        message.setChatType(ActionMessage.ChatType.Chat);
        message.setPlayId(playId);
        message.setOwnerId(ActionCache.getInstance().getIMUserName());
        message.setWhoSpeak(ActionMessage.WhoSpeak.ME);
        message.setMsgbody(s);
        ActionConversationManager.getInstance()
                .getActionConversation(playId)
                .addAMessage(message);
        ActionConversationManager.getInstance().saveMessage(message);
        return message;
    }

    /**
     * Callback for the camera and storage request started in `checkPermissions`; a grant continues
     * to file creation and the camera intent.
     */
    @Override
    public void onGetPermissionSuccess() {
        selectAfterCheckPermissions();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Each non-null helper receives every result; each was registered for its own request.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (permissionUtils != null) {
            permissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        if (recordPermissionUtils != null) {
            recordPermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Creates its helper once and reuses it. It asks for audio and storage, and reports to the
     * caller's listener rather than to this activity.
     */
    public void requestRecordPermission(ActionPermissionUtils.OnPermissionListener listener) {
        if (recordPermissionUtils == null) {
            recordPermissionUtils = new ActionPermissionUtils(this);
        }
        ArrayList<String> permissions = new ArrayList<String>();
        permissions.add(Manifest.permission.RECORD_AUDIO);
        permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        recordPermissionUtils.checkAndRequestPermissions(permissions, getString(R.string.permission_record_audio), listener);
    }
}
