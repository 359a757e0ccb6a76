/*
 * Shared base for the app's screens: onCreate sets up the window, applies the day or night theme
 * and adds the activity to the application-wide list that finishAllActivity later empties.
 * Subclasses call the init helpers after setContentView to show title-bar parts found by id. They
 * override requestData, parseData, refreshUi and notFoundRefresh, which the shared mHandler
 * callback drives through loading, success and error states. Photo capture runs from
 * selectPicFromCamera through a permission check to the camera (request code 1002), then
 * resultFromCamera opens the preview (1001). formCp and sendSystemMessage link a play to a chat by
 * storing one system message locally, sending another over the websocket and replacing the
 * registered screens with the chat screen.
 */
package com.talrivan.newaction.base;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.hyphenate.chat.EMMessage;
import com.talrivan.newaction.ActionApplication;
import com.talrivan.newaction.R;
import com.talrivan.newaction.activities.ActionTextUpdateActivity;
import com.talrivan.newaction.activities.DramaLibraryActivity;
import com.talrivan.newaction.activities.DramasDetailsActivity;
import com.talrivan.newaction.activities.MainActivity;
import com.talrivan.newaction.api.ActionApi;
import com.talrivan.newaction.api.ActionRequestCallback;
import com.talrivan.newaction.chat.ChatActivity;
import com.talrivan.newaction.commons.permission.ActionPermissionUtils;
import com.talrivan.newaction.im.IMUtilsWebsocket;
import com.talrivan.newaction.legacy.ActionHelper;
import com.talrivan.newaction.legacy.cache.ActionCache;
import com.talrivan.newaction.legacy.manager.ActionDetailDb;
import com.talrivan.newaction.legacy.manager.ActionUserInfoDb;
import com.talrivan.newaction.legacy.message.db.ActionMessage;
import com.talrivan.newaction.legacy.message.manager.ActionConversationManager;
import com.talrivan.newaction.legacy.models.ActionDetailModel;
import com.talrivan.newaction.utils.MD5;
import com.talrivan.newaction.utils.PathUtil;
import com.talrivan.newaction.widget.dialog.ActionBaseDialog;
import com.talrivan.newaction.widget.dialog.LXMoreDialog;
import com.talrivan.newaction.widget.lximage.LXImageModel;
import com.talrivan.newaction.widget.lximage.LXPreViewImageActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseActivity extends FragmentActivity implements ActionPermissionUtils.OnPermissionListener {
	/**
	 * True between enterCheckMode and exitCheckMode; onBackPressed reads it so that back leaves
	 * check mode instead of closing the screen.
	 */
	public boolean isInCheckMode = false;
	protected ImageView	             title_right_icon;
	protected LinearLayout titleLayout;

	private TextView title_middle_text;

	/**
	 * Created by the first showProgress call and reused after that; hideProgress and onDestroy
	 * dismiss it only if it exists.
	 */
	private ActionProgressDialog progressBar;
	/**
	 * Absolute path of the last camera photo, set by resultFromCamera.
	 */
	public String resultPath;
	/**
	 * Target file handed to the camera app in selectAfterCheckPermissions; resultFromCamera reads
	 * it back, so it must still be set when the camera result arrives.
	 */
	public File cameraFile;
	/**
	 * One reused toast, so repeated makeToast calls replace the text instead of queueing several
	 * toasts.
	 */
	private Toast toast;
	/**
	 * Assigned by subclasses; mHandler.onFinish stops its spinner when it is present.
	 */
	public SwipeRefreshLayout refreshLayout;
	protected TextView tv_more_action;

	/**
	 * 权限申请工具类
	 */
	public ActionPermissionUtils permissionUtils;
	/**
	 * Separate helper for microphone requests; onRequestPermissionsResult forwards every result to
	 * both helpers when they exist.
	 */
	public ActionPermissionUtils recordPermissionUtils;

	protected ImageView back_ios;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Skipping the no-title request keeps the window title for that screen;
		// requestWindowFeature must run before content is set, so subclasses call setContentView
		// only after super.onCreate.
		if (!(BaseActivity.this instanceof DramaLibraryActivity)) {//剧本库页面保留标题栏
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		}

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		Window window = getWindow();
			// Context.getColor(int) needs API level 23 or higher.
			window.setNavigationBarColor(getColor(R.color.color_tab_bg));//底部导航条
			window.setStatusBarColor(getColor(R.color.color_tab_bg));//状态栏



		// The theme is chosen before subclasses inflate their layouts, so the views they create in
		// setContentView pick up the day or night style.
		if (ActionHelper.getInstance().getModel().getNightModeSwitch()) {//夜间模式
			setTheme(R.style.NightTheme);
		} else {
			setTheme(R.style.DayTheme);
		}
		// Pairs with the removal in onDestroy; finishAllActivity walks this list.
		ActionApplication.getInstance().allActivity.add(this);
		// Refreshed on every screen creation.
		ActionCache.getInstance().saveScreenSize(this);
	}

	/**
	 * Holds the one to three tab views chosen by initMiddleTitle; it stays null until that runs,
	 * which changeTabStatus checks.
	 */
	protected TextView[] tabTextView;
	protected TextView middle_tab1;
	protected TextView middle_tab2;
	/**
	 * 没网络时的loading布局
	 */
	protected LinearLayout loadingLayout;
	/**
	 * 没网络时loading布局的文字
	 */
	protected TextView     loadingText;
	/**
	 * 没网络时loading布局的等待图标
	 */
	protected ProgressBar pb_loading;
	/**
	 * 整个顶部的titlebar的布局
	 */
	protected RelativeLayout titlebar;
	/**
	 * 中间的titletext
	 */
	protected TextView       titleText;
	protected TextView       subTitle;
	/**
	 * 右边的按钮
	 */
	protected LinearLayout title_right_btn;
	/**
	 * 左边的返回按钮
	 */
	protected LinearLayout       btn_back;
	protected TextView       rightText;
	protected TextView       leftText;
	protected ActionBaseDialog commonDialog;

	/**
	 * Looks the views up on every call, so the layout must contain loading_layout, loading_text
	 * and pb_loading. It also sets the fields that loadingOK and loadError use later.
	 */
	protected void loading() {
		loadingLayout = findViewById(R.id.loading_layout);

		loadingLayout.setVisibility(View.VISIBLE);
		loadingText = findViewById(R.id.loading_text);
		loadingText.setText(getString(R.string.load_ing));
		pb_loading = findViewById(R.id.pb_loading);
		pb_loading.setVisibility(View.VISIBLE);
	}

	/**
	 * The null check covers screens where loading was never called.
	 */
	protected void loadingOK() {
		if (loadingLayout != null)
			loadingLayout.setVisibility(View.GONE);
	}

	/**
	 * Changes only the views found by an earlier loading call. The layout stays visible, and
	 * tapping it calls requestData again so the subclass can retry; loadingOK hides it once a
	 * request succeeds.
	 */
	protected void loadError() {
		if (loadingText != null) {

			loadingText.setText(getString(R.string.loading_error));
		}
		if (pb_loading != null) {
			pb_loading.setVisibility(View.GONE);
		}
		if (loadingLayout != null) {

			loadingLayout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					requestData();
				}
			});
		}
	}

	/**
	 * Requires the layout to contain a titlebar view.
	 */
	protected void hideTitlebar() {
		titlebar = findViewById(R.id.titlebar);
		titlebar.setVisibility(View.GONE);
	}

	/**
	 * Defaults to a visible back button without the white style.
	 */
	protected void initTitlebar(int title_id) {
		initTitlebar(getString(title_id), true, false);
	}

	protected void initTitlebar(int title_id, boolean red_bg) {
		initTitlebar(getString(title_id), red_bg, false);
	}

	/**
	 * Swaps the standard back button for back_ios; btn_back is hidden only if initTitlebar has
	 * already assigned it, so call that first.
	 */
	public void initIOSBack() {
		back_ios = (ImageView) findViewById(R.id.back_ios);
		back_ios.setVisibility(View.VISIBLE);
		if (btn_back!=null){
			btn_back.setVisibility(View.GONE);
		}
		back_ios.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	protected void initTitlebar(String title) {
		initTitlebar(title, true, false);
	}

	protected void initTitlebar(String title, boolean red_bg) {
		initTitlebar(title, red_bg, false);
	}

	public void initMiddleText(String s) {
		title_middle_text = (TextView) findViewById(R.id.title_middle_text);
		title_middle_text.setVisibility(View.VISIBLE);
		//找到文本控件 并且绑定上文本内容
		title_middle_text.setText(s);
	}

	/**
	 * is_white switches the title bar and back button to other background drawables. red_bg
	 * decides whether the back button shows; when it is false, the back button is hidden and the
	 * title gets the space_m dimension as its left margin.
	 */
	protected void initTitlebar(String title, boolean red_bg, boolean is_white) {
		if (is_white) {
			titlebar = findViewById(R.id.titlebar);
			titlebar.setBackgroundResource(R.drawable.xml_half_tr_title);

		}
		titleText = findViewById(R.id.title_text);
		// Layouts without title_text return here before btn_back is looked up, so btn_back stays
		// null.
		if (titleText == null) {
			return;
		}
		titleText.setVisibility(View.VISIBLE);
		titleText.setText(title);
		if (!red_bg) {
			// The cast requires the title text's parent to be a LinearLayout; any other parent
			// makes this throw ClassCastException.
			LinearLayout.LayoutParams para = (LinearLayout.LayoutParams) titleText
					.getLayoutParams();
			para.leftMargin = (int) getResources().getDimension(R.dimen.space_m);
			titleText.setLayoutParams(para);
		}

		btn_back = findViewById(R.id.btn_back);
		if (is_white)
			btn_back.setBackgroundResource(R.drawable.xml_back_btn);
		if (red_bg)
			btn_back.setVisibility(View.VISIBLE);
		else
			btn_back.setVisibility(View.GONE);
		// Routing through onBackPressed means the back button also leaves check mode first.
		btn_back.setOnClickListener(v -> onBackPressed());
	}

	protected void initSubTitle(String title) {
		subTitle = findViewById(R.id.sub_title_text);
		subTitle.setVisibility(View.VISIBLE);
		subTitle.setText(title);
	}

	protected void initLeftTitle(int text, OnClickListener listener) {
		initLeftTitle(getString(text), listener);
	}

	protected void initRightTitle(int text, OnClickListener listener) {
		initRightTitle(getString(text), listener);
	}

	protected void initRightTitle(String text, OnClickListener listener) {
		rightText = findViewById(R.id.title_right_text);
		rightText.setText(text);
		rightText.setVisibility(View.VISIBLE);
		rightText.setOnClickListener(listener);

	}


	protected void initLeftTitle(String text, OnClickListener listener) {
		leftText = findViewById(R.id.title_left_text);
		leftText.setText(text);
		leftText.setVisibility(View.VISIBLE);
		leftText.setOnClickListener(listener);
	}

	/**
	 * Empty hook that subclasses override to fetch their data; the retry tap set up in loadError
	 * calls it.
	 */
	protected void requestData() {

	}

	/**
	 * Called from mHandler.onFailureRefresh after the loading layout is hidden.
	 */
	protected void notFoundRefresh() {

	}

	/**
	 * Called after parseData for each response, and after notFoundRefresh.
	 */
	protected void refreshUi() {

	}


	/**
	 * mHandler passes either a JSONObject or a JSONArray here, so overrides must check the type.
	 */
	protected void parseData(Object object) {


	}

	/**
	 * n is the drawable id for the right icon. Clicks are wired separately by
	 * initMoreClickListner, which needs this called first because it uses title_right_btn.
	 */
	public void initRightBtn(int n){
		title_right_btn = findViewById(R.id.right_btn);
		title_right_icon = (ImageView) findViewById(R.id.right_btn_icon);
		title_right_btn.setVisibility(View.VISIBLE);
		title_right_icon.setImageResource(n);

	}

	public void initRightText(View.OnClickListener listener){
		tv_more_action = (TextView) findViewById(R.id.tv_more_action);
		tv_more_action.setVisibility(View.VISIBLE);
		tv_more_action.setOnClickListener(listener);
	}

	protected void initMoreClickListner(final int right_id,
										final int left_id, final View.OnClickListener right_listener,
										final View.OnClickListener left_listener) {

		// Each tap builds a new LXMoreDialog and shows it before adding the two items, whose
		// labels come from the given string ids.
		title_right_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				LXMoreDialog dialog = new LXMoreDialog(BaseActivity.this);
				dialog.show();
				dialog.addItem(getString(right_id), true, right_listener, true);
				dialog.addItem(getString(left_id), true, left_listener, false);
			}
		});
	}

	/**
	 * Replaces any dialog listener set by the four-argument form.
	 */
	protected void initMoreClickListner(View.OnClickListener right_listener) {

		title_right_btn.setOnClickListener(right_listener);
	}


	protected void initMiddleTitle(String[] texts) {
		findViewById(R.id.middle_LinearLayout).setVisibility(View.VISIBLE);
		TextView[] textViews = new TextView[] {
				(TextView) findViewById(R.id.middle_tab1),
				(TextView) findViewById(R.id.middle_tab2),
				(TextView) findViewById(R.id.middle_tab3) };
		// Capped at three because only three tab views exist: five titles fill tabs 1 to 3 and
		// drop the rest, while unused tab views keep the visibility set in the layout.
		int length = texts.length > 3 ? 3 : texts.length;
		tabTextView = new TextView[length];
		for (int i = 0; i < length; i++) {
			tabTextView[i] = textViews[i];
			tabTextView[i].setVisibility(View.VISIBLE);
			tabTextView[i].setText(texts[i]);
			// Copied into a final local so each listener keeps its own index.
			final int index = i;
			tabTextView[i].setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					changeToTab(index);
				}
			});
		}
	}

	public TextView[] getTabTextView() {
		return tabTextView;
	}

	/**
	 * Overridable tab switch hook; by default it only updates the enabled states.
	 */
	protected void changeToTab(int index) {
		changeTabStatus(index);
	}

	/**
	 * The selected tab is disabled and all others are enabled. For index 1 of three tabs the
	 * states are enabled, disabled, enabled; an index outside the range leaves every tab enabled.
	 */
	protected void changeTabStatus(int index) {
		if (tabTextView == null) {
			return;
		}
		int length = tabTextView.length;
		for (int i = 0; i < length; i++) {
			if (i != index) {
				tabTextView[i].setEnabled(true);
			} else {
				tabTextView[i].setEnabled(false);
			}
		}
	}

	/**
	 * 拍照选图
	 */
	public void selectPicFromCamera() {
		//先检查权限
		checkPermissions();
	}

	/**
	 * 申请相机和读取图片的权限
	 */
	private void checkPermissions() {
		// Created once and reused, so a result forwarded in onRequestPermissionsResult reaches the
		// same helper that made the request.
		if (permissionUtils == null) {
			permissionUtils = new ActionPermissionUtils(this);
		}
		ArrayList<String> permissions = new ArrayList<>();
		permissions.add(Manifest.permission.CAMERA);
		// Older devices request only the camera permission.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			// Android 13 (API 级别 33)
			permissions.add(Manifest.permission.READ_MEDIA_IMAGES);
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
			// Android 14 (API 级别 34)
			permissions.add(Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED);
		}
		// Passing this activity as the listener makes onGetPermissionSuccess continue to
		// selectAfterCheckPermissions.
		permissionUtils.checkAndRequestPermissions(permissions, getString(R.string.permission_storage), this);
	}

	private void selectAfterCheckPermissions() {
		// Returns without action when no external storage is present, so the camera never opens.
		if (!PathUtil.isSdcardExist())
			return;

		String mobileID = MD5.getMD5("action");
		String cameraPath = PathUtil.getFolderPathOfImage();
		// The timestamp makes the name differ for each capture; hashing it gives a file name
		// without an extension.
		String imFile = mobileID + System.currentTimeMillis();
		String sdCardImPath = MD5.getMD5(imFile);

		cameraFile = new File(cameraPath, sdCardImPath);
		// Creates the image folder if it is missing, because the camera app writes straight into
		// this path.
		cameraFile.getParentFile().mkdirs();

		// The content URI uses the app's file provider authority, which must match the provider
		// declared in the manifest. Request code 1002 identifies this result when it returns to
		// onActivityResult.
		startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(
				MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, "com.talrivan.newaction.fileprovider", cameraFile)),
				1002);
	}

	public void resultFromCamera() {
		// Returns when the file was never written, as after a cancelled capture, or when
		// cameraFile is unset.
		if (cameraFile == null || !cameraFile.exists())
			return;

		resultPath = cameraFile.getAbsolutePath();
		ArrayList<LXImageModel> selectedMedias = new ArrayList<LXImageModel>();
		LXImageModel media = new LXImageModel();
		media.setChecked(false);
		media.setPath(resultPath);
		selectedMedias.add(media);

		// Opens the preview for the single captured image with the bottom bar turned off.
		gotoPreviewActivity(selectedMedias,1, false);
	}

	/**
	 * The preview result returns with request code 1001, and the preview's title is the send
	 * string.
	 */
	public void gotoPreviewActivity(ArrayList<LXImageModel> urls, int position,
									boolean isOnline) {
		Intent intent = new Intent(BaseActivity.this, LXPreViewImageActivity.class);
		intent.putExtra("urls",urls);
		intent.putExtra("position", position);
		intent.putExtra("showBottom", isOnline);
		intent.putExtra("title", getString(R.string.send));
		startActivityForResult(intent, 1001);
	}

	public void showProgress() {
		showProgress(R.string.loading_msg);
	}

	public void showProgress(boolean cancelable) {
		showProgress(R.string.loading_msg, cancelable);
	}

	public void showProgress(int str_id) {
		showProgress(getString(str_id), true);
	}

	public void showProgress(int str_id, boolean cancelable) {
		showProgress(getString(str_id), cancelable);
	}

	public void showProgress(String text) {
		showProgress(text, true);
	}

	/**
	 * Every overload ends here, and cancelable also controls cancelling on an outside touch. The
	 * dialog is not shown while the activity is finishing, and show is wrapped in a try block so
	 * that a failure to display the dialog only prints a stack trace.
	 */
	public void showProgress(String text, boolean cancelable) {
		if (progressBar == null) {
			progressBar = new ActionProgressDialog(this, R.style.dialog);
		}

		progressBar.setCancelable(cancelable);
		progressBar.setCanceledOnTouchOutside(cancelable);

		if (!isFinishing()) {
			try {
				progressBar.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Does nothing if showProgress was never called.
	 */
	public void hideProgress() {
		if (progressBar != null)
			progressBar.dismiss();
	}

	public void reload() {

	}

	public void refreshMainActivity() {
		hideProgress();
		Toast.makeText(this, getString(R.string.create_success),
				Toast.LENGTH_SHORT).show();
		Intent intent = new Intent(this, MainActivity.class);
		// FLAG_ACTIVITY_CLEAR_TOP finishes activities above an existing MainActivity in the task
		// and delivers this intent to it with the refresh extra.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("refresh", true);
		startActivity(intent);

	}

	public void refreshMainActivityForAct() {
		hideProgress();
		Toast.makeText(this, getString(R.string.create_success),
				Toast.LENGTH_SHORT).show();
		Intent intent = new Intent(this, MainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// Same as refreshMainActivity, except it uses the refresh_act extra key.
		intent.putExtra("refresh_act", true);
		startActivity(intent);

	}

	public void refreshDramaDetailActivity() {
		hideProgress();
		Toast.makeText(this, getString(R.string.create_success), Toast.LENGTH_SHORT).show();
		Intent intent = new Intent(this, DramasDetailsActivity.class);
		// Same clear-top pattern as refreshMainActivity, aimed at the drama detail screen.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("refresh", true);
		startActivity(intent);

	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The dialogs are dismissed so that no dialog window outlives the activity; the removal
		// from allActivity pairs with the add in onCreate.
		if (progressBar != null)
			progressBar.dismiss();
		if (commonDialog != null)
			commonDialog.dissMiss();
		ActionApplication.getInstance().allActivity.remove(this);



	}

	public void makeToast(String content) {
		// Null or empty content shows nothing.
		if (!TextUtils.isEmpty(content)) {
			if (toast == null) {
				toast = Toast.makeText(this, content, Toast.LENGTH_SHORT);
			} else {
				toast.setText(content);
			}
			toast.show();
		}
	}

	public void makeToast(int contentId) {
		makeToast(getString(contentId));
	}


	public void startEditTextActivity(String oldTxt, String title,
									  boolean isSingleLine, int maxLength, String hint, int requestCode) {
		Intent intent = new Intent(this, ActionTextUpdateActivity.class);
		intent.putExtra("old_text", oldTxt);
		intent.putExtra("title", title);
		intent.putExtra("singleLine", isSingleLine);
		intent.putExtra("maxLength", maxLength);
		intent.putExtra("hint", hint);
		// The result returns under the caller's requestCode.
		startActivityForResult(intent, requestCode);

	}

	public void finishAllActivity() {
		// Finishes every registered activity, this one included, then clears the list. finish does
		// not run onDestroy during the loop, so the list is not changed while it is being
		// iterated.
		for (Activity a : ActionApplication.getInstance().allActivity) {
			a.finish();
		}
		ActionApplication.getInstance().allActivity.clear();
	}

	public void finishMainActivity() {
		// Same pattern for the separate mainActivity list.
		for (Activity a : ActionApplication.getInstance().mainActivity) {
			a.finish();
		}
		ActionApplication.getInstance().mainActivity.clear();
	}

    /**
     * Empty hook called by the confirm button in check mode; subclasses override it to act on
     * their selection.
     */
    public void chatShare(){

    }

	/**
	 * Hides title_right_btn, btn_back and subTitle directly, so initRightBtn, initTitlebar and
	 * initSubTitle must already have run.
	 */
	public void enterCheckMode(){
		titleLayout = (LinearLayout) findViewById(R.id.title_layout);
		titleLayout.setVisibility(View.GONE);
		initLeftTitle(R.string.cancel, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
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
		isInCheckMode = true ;
	}
	public void exitCheckMode(){
		// The flag guard makes a call outside check mode do nothing.
		if (isInCheckMode){
			titleLayout.setVisibility(View.VISIBLE);
			leftText.setVisibility(View.GONE);
			rightText.setVisibility(View.GONE);
			title_right_btn.setVisibility(View.VISIBLE);
			btn_back.setVisibility(View.VISIBLE);
			subTitle.setVisibility(View.VISIBLE);
			isInCheckMode = false ;
		}
	}

	@Override
	public void onBackPressed() {
		// Exceptions from the default back handling are caught and printed instead of propagating.
		try {
			if (isInCheckMode){
				exitCheckMode();
			}else {
				super.onBackPressed();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void formCp(ActionDetailModel detailModel) {
		formCp(detailModel, -1);
	}

	/**
	 * roleId is -1 when the one-argument form is used. onStart shows a non-cancelable progress
	 * dialog, and onFinish hides it.
	 */
	public void formCp(ActionDetailModel detailModel, int roleId) {
		ActionApi.formCp(detailModel.getPlayId(),  roleId, new ActionRequestCallback() {
			@Override
			public void onStart() {
				showProgress(false);
			}

			@Override
			public void onSuccess() {
				// Stamps the conversation with the current time before the chat opens.
				ActionConversationManager.getInstance().getActionConversation(detailModel.getPlayId()).saveLastMessage(
						System.currentTimeMillis()
				);
				Intent intent = new Intent(BaseActivity.this, ChatActivity.class);
				// toId is added only when the opposite user's IM id is non-empty; getOppImId must
				// not return null here.
				if (!detailModel.getOppImId().isEmpty()) {
					intent.putExtra("toId", detailModel.getOppImId());
				}
				// The first text is stored locally for this user, and the second is sent to the
				// other user; both are Chinese wording about accepting the recruitment.
				sendSystemMessage(detailModel.getPlayId(), detailModel.getOppImId(), "你接受了" + detailModel.getOppUserName() + "发起的招募", ActionUserInfoDb.getInstance().getMineModel().getNickname() + "接受了你发起的招募");
				intent.putExtra("playId", detailModel.getPlayId());
				if (MainActivity.mainActivity != null) {
					MainActivity.mainActivity.refreshPageData();
				}
				// All registered screens close before the chat opens, so back from the chat does
				// not return to them.
				finishAllActivity();
				startActivity(intent);
			}

			@Override
			public void onFailure(int errorNo) {

			}

			@Override
			public void onCallBackOb(JSONObject response) {
				// Responses without userplayid are ignored, and the current screens stay open.
				if (!response.has("userplayid")) {
					return;
				}
				Intent intent = new Intent(BaseActivity.this, ChatActivity.class);
				try {
					int playId = response.getInt("userplayid");

					intent.putExtra("toId", response.getString("player1_hx_username"));
					intent.putExtra("playId", playId);

					ActionConversationManager.getInstance().getActionConversation(playId).saveLastMessage(
							System.currentTimeMillis()
					);

					// A play id that was on the delete list is taken off it, and the main page
					// reloads its data.
					if (ActionDetailDb.getInstance().getPlayIdDeleteList().contains(playId)) {
						ActionDetailDb.getInstance().removePlayIdFromDeleteList(playId);
						if (MainActivity.mainActivity != null) {
							MainActivity.mainActivity.refreshPageData();
						}
					}


				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Also runs after a JSON error, so the chat may open with only the extras that
				// were set before the failure.
				finishAllActivity();
				startActivity(intent);
			}

			@Override
			public void onFinish() {
				hideProgress();
			}
		});
	}

	/**
	 * Stores showStr as a local system message, then sends templateStr to toId over the websocket,
	 * with the cached IM user name as the sender.
	 */
	public void sendSystemMessage(Integer playId, String toId, String showStr, String templateStr) {
		createSystemMessageForDatabase(playId, showStr);
		ActionMessage actionMessage = new ActionMessage();
		actionMessage.setPlayId(playId);
		actionMessage.setFromId(ActionCache.getInstance().getIMUserName());
		actionMessage.setToId(toId);
		actionMessage.setDirect(ActionMessage.Direct.RECEIVE);
		actionMessage.setType(ActionMessage.Type.SYSTEM);
		actionMessage.setStatus(ActionMessage.Status.SENT);
		actionMessage.setChatType(ActionMessage.ChatType.Chat);
		actionMessage.setOwnerId(toId);
		actionMessage.setMsgbody(templateStr);
		actionMessage.setWhoSpeak(ActionMessage.WhoSpeak.ME);
		actionMessage.setMsgTime(new Date().getTime());

		IMUtilsWebsocket.sendMessage(actionMessage);
	}

	public ActionMessage createSystemMessageForDatabase(Integer playId, String msgStr) {
		ActionMessage msg = new ActionMessage();
		msg.setToId(ActionCache.getInstance().getIMUserName());
		msg.setType(ActionMessage.Type.SYSTEM);
		msg.setDirect(ActionMessage.Direct.RECEIVE);
		// Takes its id from a new text message created through the chat SDK, so local system
		// messages use the SDK's id format.
		msg.setMsgId(EMMessage.createTxtSendMessage(msgStr, msg.getToId()).getMsgId());
		// Shifts the local clock by the cached time difference; a difference of 2000 gives a time
		// two seconds earlier than the device clock.
		msg.setMsgTime(System.currentTimeMillis() - ActionCache.getInstance().getDiffTime());
		msg.setStatus(ActionMessage.Status.CREATE);
		msg.setChatType(ActionMessage.ChatType.Chat);
		msg.setPlayId(playId);
		msg.setOwnerId(ActionCache.getInstance().getIMUserName());
		msg.setWhoSpeak(ActionMessage.WhoSpeak.ME);
		msg.setMsgbody(msgStr);

		// Adds the message to the in-memory conversation and then saves it to storage.
		ActionConversationManager.getInstance().getActionConversation(playId).addAMessage(msg);
		ActionConversationManager.getInstance().saveMessage(msg);

		return msg;
	}

	@Override
	public void onGetPermissionSuccess() {
		selectAfterCheckPermissions();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
										   String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (permissionUtils != null) {
			permissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
		if (recordPermissionUtils != null) {
			recordPermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	/**
	 * Shared request callback for subclass API calls. Each step checks isFinishing, so results
	 * that arrive after the screen starts closing are ignored.
	 */
	protected ActionRequestCallback mHandler = new ActionRequestCallback() {
		@Override
		public void onStart() {
			if (!isFinishing())
				loading();
		}

		@Override
		public void onSuccess() {
			if (!isFinishing())
				loadingOK();
		}

		@Override
		public void onFailure(final int errorNo) {
			if (!isFinishing())
				loadError();
		}

		@Override
		public void onCallBackOb(final JSONObject response) {
			if (!isFinishing()) {
				// parseData runs before refreshUi, so the UI redraws from the data that was just
				// parsed.
				parseData(response);
				refreshUi();
			}
		}

		@Override
		public void onCallBackArray(final JSONArray response) {
			if (!isFinishing()) {
				parseData(response);
				refreshUi();
			}
		}

		@Override
		public void onFailureRefresh() {
			if (!isFinishing()) {
				// Hides the loading layout, lets the subclass show its not-found state, then
				// refreshes.
				loadingOK();
				notFoundRefresh();
				refreshUi();
			}
		}

		@Override
		public void onFinish() {
			// Stops the pull-to-refresh spinner when the request finishes.
			if (!isFinishing() && refreshLayout != null)
				refreshLayout.setRefreshing(false);
		}
	};

	public void requestRecordPermission(final ActionPermissionUtils.OnPermissionListener listener) {
		if (recordPermissionUtils == null)
			recordPermissionUtils = new ActionPermissionUtils(this);

		ArrayList<String> perm = new ArrayList<>();
		perm.add(Manifest.permission.RECORD_AUDIO);

		// The caller's listener receives the outcome instead of this activity, so a microphone
		// grant does not start the camera flow.
		recordPermissionUtils.checkAndRequestPermissions(perm, getString(R.string.permission_record_audio), listener);
	}
}
