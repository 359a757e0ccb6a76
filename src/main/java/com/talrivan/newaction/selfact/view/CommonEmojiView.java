/*
 * Drives an emoji panel: a ViewPager of emoji pages built from ActionInitManger's shared list,
 * four tab buttons that jump to the first page of their group, and a toggle between the panel and
 * the soft keyboard. initExPressionLayout must run first. It looks up the views, builds the tabs
 * and stores the text box and toggle button that showExpression and hide use. The page-change
 * listener gets the tab layouts and indicator views, and it is told by hand that page 0 is
 * selected so the first tab state is drawn at once.
 */
package com.talrivan.newaction.selfact.view;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.talrivan.newaction.R;
import com.talrivan.newaction.base.BaseView;
import com.talrivan.newaction.legacy.adapters.EmojiAdapter;
import com.talrivan.newaction.legacy.listener.OnExPressionChangeListener;
import com.talrivan.newaction.legacy.manager.ActionInitManger;

public class CommonEmojiView extends BaseView {

    /**
     * Its visibility is the toggle state: GONE means the keyboard side, VISIBLE means the emoji
     * side.
     */
    public LinearLayout emoji_layout;
    protected ViewPager emojiViewPager;
    protected LinearLayout expression_point;

    private EditText et_content;
    private ImageView expression_or_keyboard;
    private OnExPressionChangeListener exPressionChangeListener;
    protected EmojiAdapter eAdapter;


    protected LinearLayout express;//普通吧表情
    protected LinearLayout eText;
    protected LinearLayout eheart;
    protected LinearLayout eAction;

    protected ImageView inExpress;
    protected TextView inEtext;
    protected TextView inHeart;
    protected TextView inAction;

    /**
     * Parallel to views: index i in both arrays is the same group, in the order express, text,
     * heart, action, and i also indexes pageSize.
     */
    protected LinearLayout[] linearLayouts;
    protected View[] views;


    public CommonEmojiView(Context context) {
        super(context);
    }

    /**
     * et_content is the box that picked emojis go into through the adapter; expression_or_keyboard
     * is the button whose icon flips with the panel.
     */
    public void initExPressionLayout(EditText et_content, ImageView expression_or_keyboard) {
        emoji_layout = (LinearLayout) findViewById(R.id.emoji_layout);
        this.et_content = et_content;
        this.expression_or_keyboard = expression_or_keyboard;
        emojiViewPager = (ViewPager) findViewById(R.id.emoji_view);
        expression_point = (LinearLayout) findViewById(R.id.expression_point);
        // Runs before the page-change listener is built, because that listener's constructor takes
        // the linearLayouts and views arrays filled here.
        initPageChangerLayout();
        eAdapter = new EmojiAdapter(mActivity, ActionInitManger.getInstance().eList, et_content);
        emojiViewPager.setAdapter(eAdapter);
        exPressionChangeListener = new OnExPressionChangeListener(
                mActivity, ActionInitManger.getInstance().eList, linearLayouts, views, expression_point);
        emojiViewPager.addOnPageChangeListener(exPressionChangeListener);
        // onPageSelected(0) is then called directly, so the tabs and indicator match page 0
        // without waiting for a swipe.
        emojiViewPager.setCurrentItem(0);
        if (exPressionChangeListener != null) {
            exPressionChangeListener.onPageSelected(0);
        }

    }

    private void initPageChangerLayout() {
        eAction = (LinearLayout) findViewById(R.id.emoji_action);
        eText = (LinearLayout) findViewById(R.id.emoji_etext);
        express = (LinearLayout) findViewById(R.id.emoji_express);
        eheart = (LinearLayout) findViewById(R.id.emoji_heart);

        inExpress = (ImageView) findViewById(R.id.emoji_in_express);
        inAction = (TextView) findViewById(R.id.emoji_in_action);
        inHeart = (TextView) findViewById(R.id.emoji_in_heart);
        inEtext = (TextView) findViewById(R.id.emoji_in_etext);

        linearLayouts = new LinearLayout[]{express, eText, eheart, eAction};

        views = new View[]{inExpress, inEtext, inHeart, inAction};


        // Each tab i gets its own handler that captures i as finalI.
        for (int i = 0; i < linearLayouts.length; i++) {
            final int finalI = i;
            linearLayouts[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tab clicks do nothing until initExPressionLayout has created the page-change
                    // listener.
                    if (exPressionChangeListener != null) {
                        // The target is the sum of pageSize for the groups before tab i, minus i
                        // for every tab but the first. For example, with pageSize 3, 2, 4, tab 0
                        // goes to 0, tab 1 goes to 3 - 1 = 2 and tab 2 goes to 3 + 2 - 2 = 3.
                        int toPosition = 0;
                        for (int j = 0; j < finalI; j++) {
                            toPosition += ActionInitManger.getInstance().pageSize[j];
                        }
                        if (finalI == 0) {
                            // false makes the pager jump without the scroll animation.
                            emojiViewPager.setCurrentItem(toPosition, false);
                        } else {
                            emojiViewPager.setCurrentItem(toPosition - finalI, false);
                        }
                    }
                }
            });
        }

    }

    /**
     * Toggles by the panel's visibility. If it is hidden, the panel shows, the keyboard closes and
     * the icon becomes the keyboard icon. Otherwise the icon goes back, the panel hides and the
     * keyboard opens.
     */
    public void showExpression() {
        if (emoji_layout.getVisibility() == View.GONE) {
            emoji_layout.setVisibility(View.VISIBLE);
            hideKeyboard(et_content);
            expression_or_keyboard.setImageResource(R.drawable.icon_keybord_2);
        } else {
            expression_or_keyboard.setImageResource(R.drawable.icon_expression_or_keyboard_2);
            emoji_layout.setVisibility(View.GONE);
            showKeyBoard(et_content);
        }
    }

    /**
     * 隐藏键盘
     *
     * @param eText
     */
    public void hideKeyboard(View eText) {
        // The service is looked up through the view's own context, not mActivity.
        InputMethodManager inputMethodManager = (InputMethodManager) eText.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hide the keyboard
        if (inputMethodManager.isActive()) {
            // Uses the view's application window token, so the keyboard closes for that window.
            inputMethodManager.hideSoftInputFromWindow(eText.getApplicationWindowToken(), 0);
        }
    }

    /**
     * @param eText 输入框
     *              打开键盘
     */
    public void showKeyBoard(View eText) {
        ((InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(eText, InputMethodManager.SHOW_FORCED);
    }

    /**
     * Unlike showExpression this never toggles and never opens the keyboard; it only hides the
     * panel and resets the icon.
     */
    public void hide() {
        emoji_layout.setVisibility(View.GONE);
        expression_or_keyboard.setImageResource(R.drawable.icon_expression_or_keyboard_2);
    }

}
