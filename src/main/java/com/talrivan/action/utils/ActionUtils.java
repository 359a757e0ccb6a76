/*
 * Helpers for an Android chat screen: they turn chat text into colored spans split on 【…】 brackets
 * and summarize a message for a history list. They also show and hide the soft keyboard, slide a
 * root view up to open a search dialog and back down when it closes, and color or make transparent
 * the status bar. Other helpers save a bitmap as a JPEG the gallery can find, decode raw image
 * resources, map chat type codes to conversation types and pick an empty-state background by night
 * mode. Search mode is the only stateful part: enterSearchMode stores the root view and context in
 * fields that exitSearchMode reads later, and the dialog's dismiss listener is what triggers the
 * exit.
 */
package com.talrivan.action.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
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
import com.talrivan.action.ActionHelper;
import com.talrivan.action.R;
import com.talrivan.action.models.ActionTextModel;
import com.talrivan.action.widget.dialog.ActionShareDialog;
import com.talrivan.action.widget.dialog.SearchNewDialog;
import com.talrivan.message.db.ActionMessage;
import com.talrivan.message.db.ActionMessage.Direct;
import com.talrivan.message.db.ActionMessage.Type;
import com.talrivan.message.db.ActionMessage.WhoSpeak;
import com.talrivan.newaction.userinfo.UserInfoActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Most members are static; an instance is needed only for the search-mode fields and the search
 * type it hands to the dialog.
 */
public class ActionUtils {

    /**
     * Set by enterSearchMode; exitSearchMode returns early while it is still null, so calling exit
     * before enter does nothing.
     */
    private ViewGroup m_root_view;
    /**
     * Kept from enterSearchMode so exitSearchMode can reach the input method service and the same
     * height_l dimension used for the slide.
     */
    private Context mContext;
    /**
     * Starts at 1 and is read only when the slide-up animation ends, so a change made through
     * setSearchType before then still reaches the dialog.
     */
    private int searchType = 1;

    /**
     * Only constructs the share dialog; the instance is not kept or returned.
     */
    public static void showShare(Context context) {
        new ActionShareDialog(context);
    }

    /**
     * get the last text snippet
     * @param message
     * @return
     */
    public static String getMessageDigest(ActionMessage message, Context context) {
        // Types not matched in the chain below keep this "no history" label as their digest.
        String digest = context.getString(R.string.history_non);
        if (message == null) {
            digest = context.getString(R.string.history_non);
            return digest;
        } else if (message.getType() == Type.VOICE) {
            digest = context.getString(R.string.history_voice);
        } else if (message.getType() == Type.VIDEO) {
            digest = context.getString(R.string.history_video);
        } else if (message.getType() == Type.IMAGE) {
            digest = context.getString(R.string.history_image);
        } else if (message.getType() == Type.DRAMA) {
            digest = context.getString(R.string.drama);
        } else if (message.getType() == Type.SYSTEM) {
            // System messages show their own body text instead of a fixed label.
            digest = message.getMsgbody();
        } else if (message.getType() == Type.GIFT) {
            // Gift messages use a literal string rather than a string resource, so this label does
            // not follow the app's resource lookup.
            digest = "[礼物消息]";
        }
        return digest;
    }

    /**
     * 处理聊天消息颜色
     *
     * @param mContext
     * @param str
     * @param msgdirect
     * @param whospeak
     * @return
     */
    public static SpannableStringBuilder getChatMessage(Context mContext, String str, Direct msgdirect, WhoSpeak whospeak) {
        // Passes hasNext as true, so the segments come out separated by newlines.
        return getChatMessage(mContext, str, msgdirect, whospeak, true);
    }

    /**
     * Splits str into plain segments (type 1) and bracketed segments (type 2), then colors each by
     * speaker and direction. For "abc【x】def" the scan emits "abc" and "【x】" when it reaches "】",
     * and "def" is left over and added after the loop. With hasNext the result reads
     * "abc\n【x】\ndef". A null str throws at str.length().
     */
    public static SpannableStringBuilder getChatMessage(Context mContext, String str, Direct msgdirect, WhoSpeak whospeak, boolean hasNext) {
        List<ActionTextModel> list = new ArrayList<>();
        StringBuilder subBuilder = new StringBuilder();
        for (int i = 0; i < str.length(); i++) {
            String c = String.valueOf(str.charAt(i));
            subBuilder.append(c);
            // Segments are cut only at a closing bracket. A "】" with no "【" in the buffer stays
            // there and is carried into the next segment.
            if (c.equals("】")) {
                // indexOf finds the first "【", so "a【b【c】" gives the plain "a" and the single
                // bracketed segment "【b【c】".
                int index = subBuilder.indexOf("【");
                if (index > -1) {
                    // An index of 0 means the whole buffered text is one bracketed segment, so
                    // there is no plain prefix to emit.
                    if (index == 0) {
                        ActionTextModel actionTextModel = new ActionTextModel(mContext, 2, subBuilder.toString());
                        list.add(actionTextModel);
                        subBuilder.delete(0, subBuilder.length());
                    } else {
                        ActionTextModel actionTextModel = new ActionTextModel(mContext, 1, subBuilder.substring(0, index));
                        list.add(actionTextModel);
                        actionTextModel = new ActionTextModel(mContext, 2, subBuilder.substring(index, subBuilder.length()));
                        list.add(actionTextModel);
                        subBuilder.delete(0, subBuilder.length());
                    }
                }
            }
        }
        // Text after the last closing bracket, including an unmatched "【", becomes one final plain
        // segment.
        if (subBuilder.length() > 0) {
            ActionTextModel actionTextModel = new ActionTextModel(mContext, 1, subBuilder.toString());
            list.add(actionTextModel);
        }
        SpannableStringBuilder mBuilder = new SpannableStringBuilder();
        for (int i = 0; i < list.size(); i++) {
            ActionTextModel am = list.get(i);
            SpannableString mSpan = new SpannableString(am.getSpannable());
            if (am.getType() == 1) {
                // Plain text is white unless the speaker is ACTOR and the message was received, in
                // which case it is black. ME and any other speaker keep white.
                int textcolor = mContext.getResources().getColor(R.color.color_white);
                if (null != whospeak) {
                    if (whospeak == WhoSpeak.ME) {
                        textcolor = mContext.getResources().getColor(R.color.color_white);
                    } else if (whospeak == WhoSpeak.ACTOR) {
                        if (msgdirect == Direct.RECEIVE) {
                            textcolor = mContext.getResources().getColor(R.color.font_color_black);
                        }
                    }
                }
                // The color span covers getTxt().length() characters of the spannable, starting at
                // 0.
                mSpan.setSpan(new ForegroundColorSpan(textcolor), 0, am.getTxt().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mBuilder.append(mSpan);
                // A newline goes between segments but never after the last one; with hasNext false
                // the segments are joined directly.
                if (hasNext) {
                    if (i != list.size() - 1) {
                        mBuilder.append(new SpannableString("\n"));
                    }
                }
            } else {
                // Bracketed text defaults to the dark theme color and switches to dark gray for ME
                // or for a received ACTOR message.
                int textcolor = mContext.getResources().getColor(R.color.font_color_theme_dark);
                if (null != whospeak) {
                    if (whospeak == WhoSpeak.ME) {
                        textcolor = mContext.getResources().getColor(R.color.font_color_gray_dark);
                    } else if (whospeak == WhoSpeak.ACTOR) {
                        if (msgdirect == Direct.RECEIVE) {
                            textcolor = mContext.getResources().getColor(R.color.font_color_gray_dark);
                        }
                    }
                }
                mSpan.setSpan(new ForegroundColorSpan(textcolor), 0, am.getTxt().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mBuilder.append(mSpan);
                if (hasNext) {
                    if (i != list.size() - 1) {
                        mBuilder.append(new SpannableString("\n"));
                    }
                }
            }
        }
        return mBuilder;
    }

    /**
     * Same segmentation as getChatMessage, with a different palette. Received actor plain text is
     * 666666, and bracketed text is 999999 whatever the speaker or direction.
     */
    public static SpannableStringBuilder getChatMessageForWorks(Context mContext, String str, Direct msgdirect, WhoSpeak whospeak, boolean hasNext) {
        List<ActionTextModel> list = new ArrayList<>();
        StringBuilder subBuilder = new StringBuilder();
        for (int i = 0; i < str.length(); i++) {
            String c = String.valueOf(str.charAt(i));
            subBuilder.append(c);
            if (c.equals("】")) {
                int index = subBuilder.indexOf("【");
                if (index > -1) {
                    if (index == 0) {
                        ActionTextModel actionTextModel = new ActionTextModel(mContext, 2, subBuilder.toString());
                        list.add(actionTextModel);
                        subBuilder.delete(0, subBuilder.length());
                    } else {
                        ActionTextModel actionTextModel = new ActionTextModel(mContext, 1, subBuilder.substring(0, index));
                        list.add(actionTextModel);
                        actionTextModel = new ActionTextModel(mContext, 2, subBuilder.substring(index, subBuilder.length()));
                        list.add(actionTextModel);
                        subBuilder.delete(0, subBuilder.length());
                    }
                }
            }
        }
        if (subBuilder.length() > 0) {
            ActionTextModel actionTextModel = new ActionTextModel(mContext, 1, subBuilder.toString());
            list.add(actionTextModel);
        }
        SpannableStringBuilder mBuilder = new SpannableStringBuilder();
        for (int i = 0; i < list.size(); i++) {
            ActionTextModel am = list.get(i);
            SpannableString mSpan = new SpannableString(am.getSpannable());
            if (am.getType() == 1) {
                int textcolor = mContext.getResources().getColor(R.color.color_white);
                if (null != whospeak) {
                    if (whospeak == WhoSpeak.ME) {
                        textcolor = mContext.getResources().getColor(R.color.color_white);
                    } else if (whospeak == WhoSpeak.ACTOR) {
                        if (msgdirect == Direct.RECEIVE) {
                            textcolor = mContext.getResources().getColor(R.color.color_666666);
                        }
                    }
                }
                mSpan.setSpan(new ForegroundColorSpan(textcolor), 0, am.getTxt().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mBuilder.append(mSpan);
                if (hasNext) {
                    if (i != list.size() - 1) {
                        mBuilder.append(new SpannableString("\n"));
                    }
                }
            } else {
                // Every branch below yields 999999, so bracketed segments always get this color
                // here.
                int textcolor = mContext.getResources().getColor(R.color.color_999999);
                if (null != whospeak) {
                    if (whospeak == WhoSpeak.ME) {
                        textcolor = mContext.getResources().getColor(R.color.color_999999);
                    } else if (whospeak == WhoSpeak.ACTOR) {
                        if (msgdirect == Direct.RECEIVE) {
                            textcolor = mContext.getResources().getColor(R.color.color_999999);
                        }
                    }
                }
                mSpan.setSpan(new ForegroundColorSpan(textcolor), 0, am.getTxt().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mBuilder.append(mSpan);
                if (hasNext) {
                    if (i != list.size() - 1) {
                        mBuilder.append(new SpannableString("\n"));
                    }
                }
            }
        }
        return mBuilder;
    }


    public static void showKeyBoard(Context context, View focusView) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The toggle runs first, then showSoftInput asks with SHOW_FORCED for the keyboard on
        // focusView.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        imm.showSoftInput(focusView, InputMethodManager.SHOW_FORCED);
    }

    public static void hideKeyBoard(Context context, View focusView) {
        // Any Throwable is caught and printed, including the NullPointerException from a null
        // focusView, so callers never see a failure.
        try {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void enterSearchMode(ViewGroup root_view, Context context) {
        // Uses user id 0 and no item-click listener.
        enterSearchMode(root_view, context, 0, null);
    }

    /**
     * Slides root_view up by height_l over 200 ms. Only when that animation ends does it build and
     * configure the search dialog, so the dialog appears after the header has moved away.
     */
    public void enterSearchMode(ViewGroup root_view, Context context, final int userid, final SearchNewDialog.OnSearchItemClickListener onSearchItemClickListener) {

        // These fields must be stored here; exitSearchMode, run from the dialog's dismiss
        // listener, depends on them.
        this.m_root_view = root_view;
        this.mContext = context;

        // first, move root view up to hidden it
        TranslateAnimation upAnimation = new TranslateAnimation(
                0, 0,
                0, -context.getResources().getDimension(R.dimen.height_l));
        // fillAfter keeps the view at its shifted position after the animation; without it the
        // view would jump back to its original spot.
        upAnimation.setFillAfter(true);
        upAnimation.setDuration(200);
        upAnimation.setInterpolator(new LinearInterpolator());
        root_view.startAnimation(upAnimation);
        upAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // searchType is read at this moment, not when enterSearchMode was called.
                SearchNewDialog searchNewDialog = new SearchNewDialog(context, SearchNewDialog.TYPE_STORY);
                if (searchType == 2) {
                    searchNewDialog.setSearchType(searchType);
                } else {
                    searchNewDialog.setSearchType(searchType);
                }
                searchNewDialog.setOnSearchItemClickListener(onSearchItemClickListener);
                searchNewDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // The context is cast to Activity on dismiss, so a non-Activity context
                        // throws a ClassCastException here.
                        exitSearchMode((Activity) context);
                    }
                });
                searchNewDialog.setUserId(userid);
            }
        });

    }

    /**
     * Hides the keyboard for the activity's decor view, slides the stored root view back down from
     * -height_l to 0, and then restores the status bar color. It needs a prior enterSearchMode to
     * have set the fields.
     */
    public void exitSearchMode(final Activity activity) {

        if (null == m_root_view) {
            return;
        }

        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (null != imm) {
            imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
        }

        // move root view back down to show it again
        TranslateAnimation downAnimation = new TranslateAnimation(
                0, 0,
                -mContext.getResources().getDimension(R.dimen.height_l), 0f);
        downAnimation.setFillAfter(true);
        // The 200 ms start offset plus the 200 ms duration mean the view is back in place about
        // 400 ms after this call.
        downAnimation.setStartOffset(200);
        downAnimation.setDuration(200);
        downAnimation.setInterpolator(new LinearInterpolator());
        downAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                // The status bar color is reset only after the slide-down finishes, through this
                // listener.
                setWindowStatusBarColor(activity, R.color.color_bar);

            }
        });
        m_root_view.startAnimation(downAnimation);
    }


    /**
     * Acts only on API 21 and above; on older versions nothing changes. Exceptions, such as a
     * missing color resource, are printed and swallowed.
     */
    public static void setWindowStatusBarColor(Activity activity, int colorResId) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = activity.getWindow();
                // The window must draw system bar backgrounds for setStatusBarColor to have any
                // visible effect.
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(activity.getResources().getColor(colorResId));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the bar color first, then on API 19 and above sizes an optional status_bar placeholder
     * to the system status bar height so content drawn under the translucent bar is pushed below
     * it. On older versions the placeholder is hidden.
     */
    public static void setWindowStatusBarTransparent(Activity activity, int colorResId) {
        setWindowStatusBarColor(activity, colorResId);

        try {
            LinearLayout statusBarLayout = (LinearLayout) activity.findViewById(R.id.status_bar);
            if (null != statusBarLayout) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    statusBarLayout.setVisibility(View.VISIBLE);
                    // The cast assumes the placeholder's parent is a RelativeLayout; any other
                    // parent throws a ClassCastException, which the outer catch prints and
                    // swallows.
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) statusBarLayout.getLayoutParams();
                    lp.height = getStatusBarHeight(activity);
                    statusBarLayout.setLayoutParams(lp);
                } else {
                    statusBarLayout.setVisibility(View.GONE);
                }
            }

            // Translucent status plus layout-fullscreen lets the content extend behind the status
            // bar; the placeholder above then takes up that space.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                activity.getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void setWindowStatusBarTransparent(Activity activity) {
        // Uses the transparent color resource as the bar color.
        setWindowStatusBarTransparent(activity, R.color.transparent);
    }

    /**
     * Looks up the framework's "status_bar_height" dimension by name and returns -1 when the
     * lookup finds no resource id.
     */
    private static int getStatusBarHeight(Activity activity) {
        int result = -1;
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = activity.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    public static void showUserInfoDialog(Activity activity, String userName, int userid, String roleName, String userAvatar) {

        // Only the user id is placed in the intent, under the extra key "userid".
        Intent intent = new Intent(activity, UserInfoActivity.class);
        intent.putExtra("userid", userid);
        activity.startActivity(intent);
    }


    /**
     * 保存图片到本地
     *
     * @param bitmap
     */
    public static void saveImageToGallery(Context context, Bitmap bitmap) {
        // The file is named by the current time in milliseconds plus ".jpg", so two saves in the
        // same millisecond would write to the same name.
        String dir = PathUtil.getFolderImage();
        String imgName = System.currentTimeMillis() + ".jpg";
        if (PathUtil.isExitsSdcard()) {
            File file = new File(dir, imgName);
            FileOutputStream fos;
            try {
                fos = new FileOutputStream(file);
                // Quality 100 is the highest JPEG quality the compress call accepts.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos); // 写入SD卡中
                fos.flush();
                fos.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                // On a write failure the method returns without showing any toast, so the user
                // gets no feedback.
                return;
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
            String filePath = file.getAbsolutePath();
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + filePath)));
            Toast.makeText(context, context.getString(R.string.save) + context.getString(R.string.success), Toast.LENGTH_SHORT).show();
        } else {
            // Shown when PathUtil reports no external storage; nothing is written in that case.
            Toast.makeText(context, "存储卡不存在", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 获取 bitmap 对象
     *
     * @param context
     * @param resId
     * @return
     */
    public static Bitmap readBitMap(Context context, int resId) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // RGB_565 uses 2 bytes per pixel instead of 4, so a 100x100 image takes about 20 KB rather
        // than 40 KB, at the cost of any alpha channel.
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        InputStream is = context.getResources().openRawResource(resId);
        return BitmapFactory.decodeStream(is, null, opt);
    }

    /**
     * Code 1 maps to Chat and 2 to GroupChat. Every other value, including 0 and negative numbers,
     * maps to ChatRoom.
     */
    public static EMConversationType getConversationType(int chattype) {
        if (chattype == 1) {
            return EMConversationType.Chat;
        } else if (chattype == 2) {
            return EMConversationType.GroupChat;
        } else {
            return EMConversationType.ChatRoom;
        }
    }


    public static int getCommonEmptyBg() {
        // The night-mode switch is read from the shared helper's model on each call, so the result
        // follows the current setting.
        boolean nightMode = ActionHelper.getInstance().getModel().getNightModeSwitch();
        if (nightMode) {
            return R.drawable.empty_common_night;
        } else {
            return R.drawable.empty_common;
        }
    }


    /**
     * Takes effect for a dialog only if it is set before the slide-up animation in enterSearchMode
     * ends.
     */
    public void setSearchType(int searchType) {
        this.searchType = searchType;
    }

    public int getSearchType() {
        return searchType;
    }
}
