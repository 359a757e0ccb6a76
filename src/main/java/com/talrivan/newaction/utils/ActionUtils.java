/*
 * Static helpers for chat screens and window chrome: a one-line preview for a message, chat text
 * split into plain runs and 【...】 runs colored by speaker and direction, soft-keyboard control,
 * status-bar tinting or transparency, opening a user page, saving a bitmap to the media store off
 * the main thread, and mapping chat types to conversation types. An instance also holds state for
 * a search mode. enterSearchMode stores the root view and context, slides the view up and then
 * opens a search dialog. Dismissing that dialog calls exitSearchMode, which uses those stored
 * fields to slide the view back and restore the status bar color.
 */
package com.talrivan.newaction.utils;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.hyphenate.chat.EMConversation.EMConversationType;
import com.talrivan.newaction.R;
import com.talrivan.newaction.config.ActionConstant;
import com.talrivan.newaction.legacy.ActionHelper;
import com.talrivan.newaction.legacy.message.db.ActionMessage;
import com.talrivan.newaction.legacy.models.ActionTextModel;
import com.talrivan.newaction.userinfo.UserInfoActivity;
import com.talrivan.newaction.widget.dialog.ActionShareDialog;
import com.talrivan.newaction.widget.dialog.SearchNewDialog;
import com.umeng.analytics.MobclickAgent;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The instance fields below serve only the search-mode methods, so exitSearchMode on an instance
 * does nothing until enterSearchMode has run on it.
 */
public class ActionUtils {

	/**
	 * Creates the share dialog with the given context and keeps no reference to it.
	 */
	public static void showShare(Context context){
		new ActionShareDialog(context);
	}

	/**
	 * A null message gives the history_non string. VOICE, VIDEO, IMAGE and DRAMA map to string
	 * resources, SYSTEM returns the message body as-is, and GIFT returns a fixed literal label.
	 * Any other type falls through to the history_non default set on the first line.
	 */
	public static String getMessageDigest(ActionMessage message, Context context) {
		String digest = context.getString(R.string.history_non);
		if(message == null){
			digest = context.getString(R.string.history_non);
		}else if(message.getType() == ActionMessage.Type.VOICE){
           digest = context.getString(R.string.history_voice);
        }else if(message.getType() == ActionMessage.Type.VIDEO){
           digest = context.getString(R.string.history_video);
        }else if(message.getType() == ActionMessage.Type.IMAGE){
           digest = context.getString(R.string.history_image);
        }else if(message.getType() == ActionMessage.Type.DRAMA){
           digest = context.getString(R.string.drama);
        }else if(message.getType() == ActionMessage.Type.SYSTEM){
           digest = message.getMsgbody();
        }  else if(message.getType() == ActionMessage.Type.GIFT){
             digest = "[礼物消息]";
        }
		return digest;
	}

	/**
	 * Passes needAddN as true, so the colored segments end up on separate lines.
	 */
	public static SpannableStringBuilder getChatMessage(Context context, String mTxt, ActionMessage.Direct direct, ActionMessage.WhoSpeak whoSpeak){
		return getChatMessage(context, mTxt, direct, whoSpeak, true);
	}

	/**
	 * Works in two passes. The first pass splits mTxt into segments of type 1 (plain) and type 2
	 * (bracketed). The second pass colors each segment by type, speaker and direction and joins
	 * them, adding a newline between segments when needAddN is set. mTxt must not be null, since
	 * the loop calls length() on it.
	 */
	public static SpannableStringBuilder getChatMessage(Context context, String mTxt, ActionMessage.Direct direct, ActionMessage.WhoSpeak whoSpeak, boolean needAddN) {
		
		List<ActionTextModel> mTxtList = new ArrayList<ActionTextModel>();
		StringBuilder mBuilder = new StringBuilder();

		// The loop scans one UTF-16 char at a time. A segment closes only at a 】 that has a 【
		// earlier in the pending buffer; a 】 without one stays in the buffer as plain text.
		for(int mIndex =0; mIndex < mTxt.length(); mIndex++){
			String mTemp = String.valueOf(mTxt.charAt(mIndex));
			mBuilder.append(mTemp);
			if(mTemp.equals("】")){
				// indexOf finds the first 【 in the buffer, so "【a【b】" becomes one type 2 segment.
				// Worked example: "hi【wave】ok" at the 】 holds "hi【wave】" with index 2. That yields
				// "hi" as type 1 and "【wave】" as type 2, and "ok" is left in the buffer.
				int mFirstCharIndex = mBuilder.indexOf("【");
				if(mFirstCharIndex > -1){

					if(mFirstCharIndex == 0){
						mTxtList.add(new ActionTextModel(context, 2, mBuilder.toString()));
						mBuilder.delete(0, mBuilder.length());
					}else{
						mTxtList.add(new ActionTextModel(context, 1, mBuilder.substring(0, mFirstCharIndex)));
						mTxtList.add(new ActionTextModel(context, 2, mBuilder.substring(mFirstCharIndex, mBuilder.length())));
						mBuilder.delete(0, mBuilder.length());
					}
				}
			}
		}

		// Text after the last closed bracket, or text with no brackets at all, becomes a final
		// plain segment. The earlier example therefore yields three segments, joined as
		// "hi\n【wave】\nok" when needAddN is true.
		if(mBuilder.length() > 0){
			mTxtList.add(new ActionTextModel(context, 1, mBuilder.toString()));
		}

		SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
		for (int mIndex = 0; mIndex < mTxtList.size(); mIndex ++) {
			ActionTextModel mActionTextModel = mTxtList.get(mIndex);
			SpannableString mSpannableString = new SpannableString(mActionTextModel.getSpannable());
			// Plain runs are white in every case except an ACTOR message with RECEIVE direction,
			// which is black.
			if(mActionTextModel.getType() == 1){
				int mColor = context.getResources().getColor(R.color.color_white);
				if(whoSpeak == ActionMessage.WhoSpeak.ME){
					mColor = context.getResources().getColor(R.color.color_white);
				}else if(whoSpeak == ActionMessage.WhoSpeak.ACTOR){
					if(direct == ActionMessage.Direct.RECEIVE){
						mColor = context.getResources().getColor(R.color.font_color_black);
					}else{
						mColor = context.getResources().getColor(R.color.color_white);
					}
				}

				// The span end is the model's raw text length, so the spannable from getSpannable
				// must be at least that long or setSpan throws IndexOutOfBoundsException.
				mSpannableString.setSpan(new ForegroundColorSpan(mColor), 0, mActionTextModel.getTxt().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				spannableStringBuilder.append(mSpannableString);
				// The separator goes between segments only, never after the last one, and carries
				// no color span.
				if(needAddN){
					if(mIndex != mTxtList.size() - 1){
						spannableStringBuilder.append(new SpannableString("\n"));
					}
				}
			}else{
				// Bracketed runs are gray_dark for ME and ACTOR, whatever the direction.
				// font_color_theme_dark is used only when whoSpeak is neither ME nor ACTOR.
				int mColor = context.getResources().getColor(R.color.font_color_theme_dark);
				if(whoSpeak == ActionMessage.WhoSpeak.ME){
					mColor = context.getResources().getColor(R.color.font_color_gray_dark);
				}else if(whoSpeak == ActionMessage.WhoSpeak.ACTOR){
					if(direct == ActionMessage.Direct.RECEIVE){
						mColor = context.getResources().getColor(R.color.font_color_gray_dark);
					}else{
						mColor = context.getResources().getColor(R.color.font_color_gray_dark);
					}
				}

				mSpannableString.setSpan(new ForegroundColorSpan(mColor), 0, mActionTextModel.getTxt().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				spannableStringBuilder.append(mSpannableString);
				if(needAddN){
					if(mIndex != mTxtList.size() - 1){
						spannableStringBuilder.append(new SpannableString("\n"));
					}
				}
			}
		}
		
		return spannableStringBuilder;
		
	}

	/**
	 * Splits the text exactly as getChatMessage does but uses another palette. Plain runs are
	 * white except for ACTOR with RECEIVE, which is color_666666. Bracketed runs are color_999999
	 * in every case.
	 */
	public static SpannableStringBuilder getChatMessageForWorks(Context context, String mTxt, ActionMessage.Direct direct, ActionMessage.WhoSpeak whoSpeak, boolean needAddN) {

		List<ActionTextModel> mTxtList = new ArrayList<ActionTextModel>();
		StringBuilder mBuilder = new StringBuilder();

		for(int mIndex =0; mIndex < mTxt.length(); mIndex++){
			String mTemp = String.valueOf(mTxt.charAt(mIndex));
			mBuilder.append(mTemp);
			if(mTemp.equals("】")){
				int mFirstCharIndex = mBuilder.indexOf("【");
				if(mFirstCharIndex > -1){

					if(mFirstCharIndex == 0){
						mTxtList.add(new ActionTextModel(context, 2, mBuilder.toString()));
						mBuilder.delete(0, mBuilder.length());
					}else{
						mTxtList.add(new ActionTextModel(context, 1, mBuilder.substring(0, mFirstCharIndex)));
						mTxtList.add(new ActionTextModel(context, 2, mBuilder.substring(mFirstCharIndex, mBuilder.length())));
						mBuilder.delete(0, mBuilder.length());
					}
				}
			}
		}

		if(mBuilder.length() > 0){
			mTxtList.add(new ActionTextModel(context, 1, mBuilder.toString()));
		}

		SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
		for (int mIndex = 0; mIndex < mTxtList.size(); mIndex ++) {
			ActionTextModel mActionTextModel = mTxtList.get(mIndex);
			SpannableString mSpannableString = new SpannableString(mActionTextModel.getSpannable());
			if(mActionTextModel.getType() == 1){
				int mColor = context.getResources().getColor(R.color.color_white);
				if(whoSpeak == ActionMessage.WhoSpeak.ME){
					mColor = context.getResources().getColor(R.color.color_white);
				}else if(whoSpeak == ActionMessage.WhoSpeak.ACTOR){
					if(direct == ActionMessage.Direct.RECEIVE){
						mColor = context.getResources().getColor(R.color.color_666666);
					}else{
						mColor = context.getResources().getColor(R.color.color_white);
					}
				}

				mSpannableString.setSpan(new ForegroundColorSpan(mColor), 0, mActionTextModel.getTxt().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				spannableStringBuilder.append(mSpannableString);
				if(needAddN){
					if(mIndex != mTxtList.size() - 1){
						spannableStringBuilder.append(new SpannableString("\n"));
					}
				}
			}else{
				int mColor = context.getResources().getColor(R.color.color_999999);
				if(whoSpeak == ActionMessage.WhoSpeak.ME){
					mColor = context.getResources().getColor(R.color.color_999999);
				}else if(whoSpeak == ActionMessage.WhoSpeak.ACTOR){
					if(direct == ActionMessage.Direct.RECEIVE){
						mColor = context.getResources().getColor(R.color.color_999999);
					}else{
						mColor = context.getResources().getColor(R.color.color_999999);
					}
				}

				mSpannableString.setSpan(new ForegroundColorSpan(mColor), 0, mActionTextModel.getTxt().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				spannableStringBuilder.append(mSpannableString);
				if(needAddN){
					if(mIndex != mTxtList.size() - 1){
						spannableStringBuilder.append(new SpannableString("\n"));
					}
				}
			}
		}

		return spannableStringBuilder;

	}

	/**
	 * 显示虚拟键盘
	 * @param context
	 * @param view
	 */
	public static void showKeyBoard(Context context, View view){
	    // The forced flags request the keyboard even without an explicit user action.
	    // showSoftInput targets the given view, which has to be attached and able to take focus.
	    InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
	    inputManager.toggleSoftInput(0, InputMethodManager.SHOW_FORCED);
	    inputManager.showSoftInput(view, InputMethodManager.SHOW_FORCED);  
	}

	/**
	 * 隐藏虚拟键盘
	 * @param context
	 * @param view
	 */
	public static void hideKeyBoard(Context context, View view){
		// Errors such as a null view or a missing window token are printed and swallowed, so
		// callers never see a failure.
		try{
			InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}catch(Throwable mThrowable){
			mThrowable.printStackTrace();
		}
	}

	/**
	 * 设置状态栏背景色
	 * @param activity
	 * @param color 颜色id
	 */
	public static void setWindowStatusBarColor(Activity activity, int color) {
		try {
			Window window = activity.getWindow();
			// This flag must be set for setStatusBarColor to have an effect. The color argument is
			// a resource id resolved here, not an ARGB value.
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(activity.getResources().getColor(color));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 设置状态栏背景色
	 * @param activity
	 * @param color 颜色id
	 */
	public static void setWindowStatusBarTransparent(Activity activity, int color) {
		// Tints the bar first. A view with id status_bar, if the layout has one, is then sized to
		// the system status bar height. Finally the window is made translucent and laid out
		// fullscreen, so content draws under the bar while that spacer view keeps the top clear.
		setWindowStatusBarColor(activity,color);
		try {
			LinearLayout statusBarLayout = (LinearLayout) activity.findViewById(R.id.status_bar);
			if(statusBarLayout != null){
				statusBarLayout.setVisibility(View.VISIBLE);
				// The cast requires status_bar to sit directly in a RelativeLayout. Otherwise a
				// ClassCastException is caught and printed, and the window flags below are never
				// applied.
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) statusBarLayout.getLayoutParams();
				layoutParams.height = getStatusBarHeight(activity);
				statusBarLayout.setLayoutParams(layoutParams);
			}

			activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			activity.getWindow().getDecorView()
					.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 设置状态栏背景色
	 *
	 */
	public static void setWindowStatusBarTransparent(Activity activity) {
		// Uses the transparent color resource.
		setWindowStatusBarTransparent(activity,R.color.transparent);
	}

	/**
	 * 获取系统status bar height
	 * @param activity Context
	 * @return 高度
	 */
	private static int getStatusBarHeight(Activity activity){
		// Reads the platform dimen status_bar_height in pixels and returns -1 when the platform
		// does not define it.
		int result = -1;
		int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
		if(resourceId > 0){
			result = activity.getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}
   
	/**
	 * 点击头像打开用户主页
	 * @param context
	 * @param userNo 用户编号
	 * @param uid 用户id
	 */
	public static void showUserInfoDialog(final Activity context, final String userNo, final int uid, final String actor_nickName, final String actor_avator){

		// The target activity receives only the numeric uid, under the extra key userid.
		Intent intent = new Intent(context, UserInfoActivity.class);
		intent.putExtra("userid", uid);
		context.startActivity(intent);
	}


	/**
	 * 保存图片
	 * @param context
	 * @param imageBitmap
	 */
	public static void saveImageToGallery(final Context context, final Bitmap imageBitmap) {
		// Checks storage on the caller's thread, so this toast is shown directly and nothing is
		// written.
		if(!PathUtil.isSdcardExist()){
			Toast.makeText(context, "无法访问存储，绝对不是程序员的锅，呜呜呜", Toast.LENGTH_SHORT).show();
			return ;
		}
        // Compressing and writing the bitmap happens on a new thread. Every toast from inside it
        // goes through showToastOnMain, because a Toast has to be created on a thread with a
        // Looper.
        new Thread(() -> {
            try {
                // Inserting empty ContentValues creates a new image row and returns the content
                // Uri that the JPEG data is then written into.
                Uri insert = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
                String resultMessage = "";
                if (TextUtils.isEmpty(insert.toString())) {
                    resultMessage = "保存失败！";
                    showToastOnMain(context, resultMessage);
                    return;
                }
                OutputStream outputStream = context.getContentResolver().openOutputStream(insert);
                // JPEG compression at quality 90. compress returns false when the encoder fails,
                // and that result picks the toast below.
                boolean success_flag = imageBitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
                if (success_flag) {
                    resultMessage = "保存成功！";
                    showToastOnMain(context, resultMessage);
                    // Notifies the media scanner about the new Uri so that gallery apps pick up
                    // the image.
                    context.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", insert));
                } else {
                    resultMessage = "保存失败！";
                    showToastOnMain(context, resultMessage);
                }
            } catch (Exception e) {
                // Any exception is reported to analytics and printed. No toast is shown on this
                // path.
                MobclickAgent.reportError(context,e);
                e.printStackTrace();
            }
        }).start();
    }

	private static void showToastOnMain(final Context context, final String message) {
		// Posts to the main looper, so it is safe to call from the worker thread above.
		new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context, message, Toast.LENGTH_SHORT).show());
	}

	public static Bitmap readBitMap(Context context, int resId){
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// RGB_565 uses 2 bytes per pixel instead of 4 and drops alpha. A 100x100 image takes
		// 20,000 bytes instead of 40,000.
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		InputStream is = context.getResources().openRawResource(resId);
		return BitmapFactory.decodeStream(is,null,opt);
	}

	/**
	 * SINGLE maps to Chat and GROUP to GroupChat. Every other value, including null, maps to
	 * ChatRoom.
	 */
	public static EMConversationType getConversationType(ActionConstant.ChatType chatType){
		EMConversationType conversationType;
		if(chatType == ActionConstant.ChatType.CHAT_TYPE_SINGLE){
			conversationType = EMConversationType.Chat;
		}else if(chatType == ActionConstant.ChatType.CHAT_TYPE_GROUP){
			conversationType = EMConversationType.GroupChat;
		}else{
			conversationType = EMConversationType.ChatRoom;
		}
		return conversationType;

	}

	public static int getCommonEmptyBg(){
		// Picks the night drawable when the helper's night-mode switch is on.
		return ActionHelper.getInstance().getModel().getNightModeSwitch() ? R.drawable.empty_common_night : R.drawable.empty_common;
	}

	/**
	 * Null until enterSearchMode runs; exitSearchMode does nothing while it is null.
	 */
	private ViewGroup m_root_view;

	private Context mContext;
	/**
	 * Read when the slide-up animation ends, not when enterSearchMode is called.
	 */
	private int searchType=1;
	public void enterSearchMode(ViewGroup root_view,final  Context context){
		// Uses user id 0 and no item-click listener.
		enterSearchMode(root_view,context,0,null);
	}
	/**
	 * 搜索模式
	 */
	public void enterSearchMode(ViewGroup root_view,final Context context, final int userid, final SearchNewDialog.OnSearchItemClickListener listener){
		m_root_view = root_view;
		this.mContext = context;
		// Slides the root view up by height_l over 200 ms. setFillAfter keeps the view drawn at
		// the moved position after the animation, because a view animation does not change the
		// view's layout.
		final TranslateAnimation animation = new TranslateAnimation(0, 0, 0,-context.getResources().getDimension(R.dimen.height_l));
		animation.setFillAfter(true);
		animation.setDuration(200);
		animation.setInterpolator(new LinearInterpolator());
		root_view.startAnimation(animation);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// The dialog is created only after the slide finishes. Because searchType is read
				// at this point, a setSearchType call made during the 200 ms slide still applies.
				SearchNewDialog searchDialog = new SearchNewDialog(context,SearchNewDialog.TYPE_STORY);
				if(searchType==2){
					searchDialog.setSearchType(searchType);
				}else {
					searchDialog.setSearchType(searchType);
				}
				searchDialog.setOnSearchItemClickListener(listener);

				// Dismissing the dialog casts context to Activity, so enterSearchMode must be
				// given an Activity or the dismiss handler throws ClassCastException.
				searchDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						exitSearchMode((Activity) context);
					}
				});
				searchDialog.setUserId(userid);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});
	}

	/**
	 * 退出搜索模式
	 */
	public void exitSearchMode(final Activity activity){
		if(m_root_view != null) {

			InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm != null) {
				// Hides the keyboard that the search input may have opened, using the decor view's
				// token.
				imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
			}
			// Moves the view from -height_l back to 0. The 200 ms start offset delays this, so
			// about 400 ms pass before the status bar color is restored.
			TranslateAnimation animation = new TranslateAnimation(0, 0, -mContext.getResources().getDimension(R.dimen.height_l), 0);
			animation.setFillAfter(true);
			animation.setStartOffset(200);
			animation.setDuration(200);
			animation.setInterpolator(new LinearInterpolator());
			animation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					// Restores the normal bar color only after the view is back in place.
					ActionUtils.setWindowStatusBarColor(activity, R.color.color_bar);
				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}
			});
			m_root_view.startAnimation(animation);
		}
	}


	public int getSearchType() {
		return searchType;
	}

	/**
	 * Stores the search type that the search dialog opened by enterSearchMode will receive.
	 */
	public void setSearchType(int searchType) {
		this.searchType = searchType;
	}
}
