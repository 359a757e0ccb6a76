/*
 * Base activity for a five-tab main screen: a ViewPager of fragments, a bottom bar whose icons,
 * texts and underlines mark the selected tab, and a title bar whose texts and buttons change per
 * tab. onCreate picks the day or night theme; subclasses then call initViewPagerAndFragment before
 * initBottomBar, because initBottomBar ends with changeToTab, which moves viewPager and restyles
 * the bottom_* arrays. Tapping a bottom item calls changeToTab; when the pager's page changes, by
 * swipe or by setCurrentItem, its listener stores currentIndex, rebuilds the title bar through
 * setTitleBar, restyles the bottom bar and calls the refreshTab hook. Screen visits are reported
 * to MobclickAgent in onResume and onPause.
 */
package com.talrivan.action.base;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrivan.action.ActionHelper;
import com.talrivan.action.R;
import com.talrivan.action.activities.ActionSettingsActivity;
import com.talrivan.action.activities.ActionShareActivity;
import com.talrivan.action.activities.DramaLibraryActivity;
import com.talrivan.action.activities.FriendsActivity;
import com.talrivan.action.adapters.MainPageFragmentAdapter;
import com.talrivan.action.widget.dialog.ActionOperateDialog;
import com.umeng.analytics.MobclickAgent;

/**
 * 底部、头部栏的使用
 */

public class BaseFragmentActivity extends FragmentActivity implements View.OnClickListener
{

    /**
     * Reused by makeToast, so a new message replaces the current one instead of queueing.
     */
    private Toast toast;

    protected LinearLayout dramas, story, recruit, ac_play, mine;

    protected TextView dramas_text, story_text, recruit_text, ac_play_text, mine_text;
    protected TextView titlebar, title_right_text, leftText;

    public TextView title_middle_text;

    /**
     * The bottom-bar views are filled by initBottomBar; the title-bar views are looked up by the
     * init and hide methods when they are called.
     */
    protected ImageView recruit_icon, story_icon, dramas_icon, ac_play_icon, mine_icon, titleImage, title_right_small_icon;

    protected View recruit_line, story_line, dramas_line, ac_play_line, mine_line;
    
    public View unreadView;
    
    public View unread_view_mine;

    protected ViewPager viewPager;

    protected Resources res;

    /**
     * Selected pager position, written by the page listener and read by initBottomBar and
     * changeToTab; starts at the first page.
     */
    protected int currentIndex = 0;

    /**
     * Parallel arrays in bottom-bar order story, dramas, recruit, ac_play, mine, built by
     * initBottomBar; index i here matches index i of imageIds and disable_imageIds.
     */
    public ImageView[] bottom_icons;
    public View[] bottom_lines;
    public TextView[] bottom_texts;

    /**
     * Pager positions tested by setTitleBar and hideTitleBar.
     */
    public static final int TAB_STORY = 0;
    public static final int TAB_RECRUITE = 1;
    public static final int TAB_DRAMAS = 2;
    public static final int TAB_AC_PLAY = 3;
    public static final int TAB_MINE = 4;
    
    /**
     * Selected icon for each bottom position; disable_imageIds holds the matching unselected icons
     * in the same order.
     */
    public int[] imageIds = { R.drawable.icon_home_checked, R.drawable.icon_dramas, R.mipmap.icon_recruit, R.mipmap.icon_ac_play, R.mipmap.icon_mine };
    public int[] disable_imageIds = { R.drawable.icon_home_disable, R.drawable.icon_dramas_disabled, R.mipmap.icon_recruit_disable, R.mipmap.icon_acplay_disable, R.mipmap.icon_mine_disable };
    protected MainPageFragmentAdapter adapter;
    /**
     * Assigned only by initRightBtn, and right_btn_small only by initRightSmallBtn, which is why
     * setTitleBar checks them for null.
     */
    protected LinearLayout title_right_btn;
    protected ImageView title_right_icon;
    protected LinearLayout right_btn_small;
    protected Button post_moment;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        res = getResources();

        // setTheme affects views inflated afterwards, so content views that subclasses set after
        // super.onCreate use the chosen theme.
        if (ActionHelper.getInstance().getModel().getNightModeSwitch()) {
            setTheme(R.style.NightTheme);
        } else {
            setTheme(R.style.DayTheme);
        }
    }
    
    /**
     * 显示toast
     */
    public void makeToast(String text)
    {
        // Null or empty text shows nothing.
        if (!TextUtils.isEmpty(text)) {

            if (toast == null) {
                toast = Toast.makeText(this, text, Toast.LENGTH_SHORT);
            } else {
                toast.setText(text);
            }

            toast.show();
        }

    }

    /**
     * 显示toast
     */
    public void makeToast(int string_id)
    {
        makeToast(getString(string_id));
    }

    public void initTitleBar(int textId, boolean showImage)
    {

        titlebar = (TextView) findViewById(R.id.title_text);
        // The cast assumes the title text sits in a LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) titlebar.getLayoutParams();

        titleImage = (ImageView) findViewById(R.id.title_image);

        titlebar.setVisibility(View.VISIBLE);

        // With the image shown the text has no left margin; without it the margin is the space_m
        // dimension, truncated to whole pixels.
        if (showImage) {
            titleImage.setVisibility(View.VISIBLE);
            layoutParams.leftMargin = 0;
        } else {
            titleImage.setVisibility(View.GONE);
            layoutParams.leftMargin = (int) res.getDimension(R.dimen.space_m);
        }

        titlebar.setLayoutParams(layoutParams);

        titlebar.setVisibility(View.VISIBLE);
        titlebar.setText(getString(textId));
    }

    /**
     * 隐藏标题
     */
    public void hideTitle()
    {
        // The views are looked up again, so this works even if initTitleBar has not run.
        titlebar = (TextView) findViewById(R.id.title_text);
        titleImage = (ImageView) findViewById(R.id.title_image);
        titlebar.setVisibility(View.GONE);
        titleImage.setVisibility(View.GONE);
    }

    public void hideLeftTitle()
    {

        leftText = (TextView) findViewById(R.id.title_left_text);
        leftText.setVisibility(View.GONE);

    }

    public void initLeftTitle(String text, android.view.View.OnClickListener On)
    {

        leftText = (TextView) findViewById(R.id.title_left_text);
        leftText.setText(text);
        leftText.setVisibility(View.VISIBLE);
        leftText.setOnClickListener(On);

    }

    public void initMiddleText(int textId)
    {

        title_middle_text = (TextView) findViewById(R.id.title_middle_text);
        title_middle_text.setText(textId);
        title_middle_text.setVisibility(View.VISIBLE);

    }

    public void initRightText(int textId, final View.OnClickListener onClickListener)
    {

        title_right_text = (TextView) findViewById(R.id.title_right_text);
        title_right_text.setText(textId);
        title_right_text.setVisibility(View.VISIBLE);

        // The wrapper allows a null listener, in which case clicks do nothing.
        title_right_text.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                if (onClickListener != null) {
                    onClickListener.onClick(v);
                }
            }
        });

    }

    public void hideRightText()
    {
        // title_right_text is set only by initRightText; before that call this does nothing.
        if (title_right_text != null) {
            title_right_text.setVisibility(View.GONE);
        }
    }

    public void hideMiddleText()
    {
        title_middle_text = (TextView) findViewById(R.id.title_middle_text);
        title_middle_text.setVisibility(View.GONE);
    }

    protected void initAddClickListner()
    {
        // title_right_btn must already be set by initRightBtn. Each click logs an event and builds
        // a new two-item dialog: posting opens DramaLibraryActivity with the "post" extra, and
        // playing with friends opens ActionShareActivity, each with its own analytics event.
        title_right_btn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                MobclickAgent.onEvent(BaseFragmentActivity.this, "click_build");
                ActionOperateDialog dialog = new ActionOperateDialog(BaseFragmentActivity.this);

                dialog.addItem(R.string.post_action, R.drawable.icon_post_recruite_add, new View.OnClickListener()
                {

                    @Override
                    public void onClick(View v)
                    {
                        MobclickAgent.onEvent(BaseFragmentActivity.this, "click_build_recruit");
                        Intent intent = new Intent(BaseFragmentActivity.this, DramaLibraryActivity.class);
                        intent.putExtra("post", true);
                        startActivity(intent);
                    }
                }, true, 0L);

                dialog.addItem(R.string.play_with_friends, R.drawable.icon_play_with_friends_add, new View.OnClickListener()
                {

                    @Override
                    public void onClick(View v)
                    {
                        MobclickAgent.onEvent(BaseFragmentActivity.this, "click_build_friend");
                        Intent intent = new Intent(BaseFragmentActivity.this, ActionShareActivity.class);
                        startActivity(intent);
                    }
                }, false, ActionOperateDialog.SHOW_TIME * 2L);
            }
        });
    }

    /**
     * 初始化ViewPager及各页面fragment
     */

    public void initViewPagerAndFragment() {

        viewPager = (ViewPager) findViewById(R.id.main_viewpager);
        adapter = new MainPageFragmentAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        //fragment全部预加载
        final int fragmentCount = 5;
        // A limit of five pages on each side of the current one means none of the five tabs'
        // fragments is destroyed while switching.
        viewPager.setOffscreenPageLimit(fragmentCount);
        // false jumps straight to the page without a scroll animation.
        viewPager.setCurrentItem(currentIndex, false);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // currentIndex is updated before changeToTab and refreshTab read it; changeToTab's
                // setCurrentItem then targets the page already shown, so it does not fire this
                // listener again.
                setTitleBar(i);
                currentIndex = i;
                changeToTab(currentIndex);
                refreshTab(currentIndex);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * Empty hook called after each page change with the new position.
     */
    protected void refreshTab(int tab) {

    }

    public void setTitleBar(int index) {
        // The whole bar is shown or hidden first, then the switch sets the middle title and
        // right-side controls; position 0 (TAB_STORY) has no case, so only the bar's visibility
        // changes for it.
        hideTitleBar(index);
        switch (index) {
            case TAB_RECRUITE:
                hideRightText();
                initMiddleText(R.string.recruit);
                hideRightText();
                hideLeftTitle();
                hideTitle();
                // For this position both right buttons end up hidden, along with the right text,
                // left text and title.
                if (title_right_btn != null && right_btn_small != null) {
                    title_right_btn.setVisibility(View.VISIBLE);
                    right_btn_small.setVisibility(View.GONE);
                }
                if (right_btn_small != null) {
                    right_btn_small.setVisibility(View.GONE);
                }
                if (title_right_btn != null) {
                    title_right_btn.setVisibility(View.GONE);
                }
                break;
            case TAB_MINE:

                initMiddleText(R.string.mine);
                hideTitle();

                hideLeftTitle();
                // The right text opens settings and the small button is wired to FriendsActivity,
                // but both right buttons are then hidden, leaving the right text as the visible
                // right-side control.
                initRightText(R.string.settings, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        Intent intent = new Intent(BaseFragmentActivity.this, ActionSettingsActivity.class);
                        startActivity(intent);
                    }
                });
                initRightSmallBtn(R.drawable.icon_fans_focus, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(BaseFragmentActivity.this, FriendsActivity.class);
                        startActivity(intent);
                    }
                });
                if (right_btn_small != null) {
                    right_btn_small.setVisibility(View.GONE);
                }
                if (title_right_btn != null) {
                    title_right_btn.setVisibility(View.GONE);
                }


                break;
            case TAB_DRAMAS:

                initMiddleText(R.string.tab_drama);
                hideTitle();

                hideRightText();
                // Opens the drama library with the "only_library" extra after logging a click
                // event; both right buttons are hidden afterwards.
                initRightText(R.string.drama_library, new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        MobclickAgent.onEvent(BaseFragmentActivity.this, "click_allcategories");
                        Intent intent = new Intent(BaseFragmentActivity.this, DramaLibraryActivity.class);
                        intent.putExtra("only_library", true);
                        startActivity(intent);

                    }
                });
                if (title_right_btn != null && right_btn_small != null) {
                    title_right_btn.setVisibility(View.VISIBLE);
                    right_btn_small.setVisibility(View.GONE);
                }
                if (right_btn_small != null) {
                    right_btn_small.setVisibility(View.GONE);
                }
                if (title_right_btn != null) {
                    title_right_btn.setVisibility(View.GONE);
                }
                hideLeftTitle();
                break;
            case TAB_AC_PLAY:

                hideTitle();
                initMiddleText(R.string.ac_play);
                hideTitle();

                hideLeftTitle();

                // The right text and the small button both open FriendsActivity; the small button
                // and title_right_btn are then hidden.
                initRightText(R.string.act_friends, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(BaseFragmentActivity.this, FriendsActivity.class);
                        startActivity(intent);
                    }
                });

                initRightSmallBtn(R.drawable.icon_fans_focus, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(BaseFragmentActivity.this, FriendsActivity.class);
                        startActivity(intent);
                    }
                });
                if (right_btn_small != null) {
                    right_btn_small.setVisibility(View.GONE);
                }
                if (title_right_btn != null) {
                    title_right_btn.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }

    private void hideTitleBar(int index) {
        View view = findViewById(R.id.titlebar);

        // Positions 0 (TAB_STORY) and 3 (TAB_AC_PLAY) hide the entire title bar; every other
        // position shows it.
        if (TAB_STORY == index || TAB_AC_PLAY == index) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
        }
    }

    public void initBottomBar()
    {

        // Needs the content view set, and viewPager set by initViewPagerAndFragment, since the
        // closing changeToTab uses both.
        dramas = (LinearLayout) findViewById(R.id.dramas);
        story = (LinearLayout) findViewById(R.id.story);
        recruit = (LinearLayout) findViewById(R.id.recruit);
        ac_play = (LinearLayout) findViewById(R.id.ac_play);
        mine = (LinearLayout) findViewById(R.id.mine);

        dramas_text = (TextView) findViewById(R.id.dramas_text);
        story_text = (TextView) findViewById(R.id.story_text);
        recruit_text = (TextView) findViewById(R.id.recruit_text);
        ac_play_text = (TextView) findViewById(R.id.ac_play_text);
        mine_text = (TextView) findViewById(R.id.mine_text);

        dramas_icon = (ImageView) findViewById(R.id.dramas_icon);
        story_icon = (ImageView) findViewById(R.id.story_icon);
        recruit_icon = (ImageView) findViewById(R.id.recruit_icon);
        ac_play_icon = (ImageView) findViewById(R.id.ac_play_icon);
        mine_icon = (ImageView) findViewById(R.id.mine_icon);

        dramas_line = findViewById(R.id.dramas_line);
        story_line = findViewById(R.id.story_line);
        recruit_line = findViewById(R.id.recruit_line);
        ac_play_line = findViewById(R.id.ac_play_line);
        mine_line = findViewById(R.id.mine_line);

        dramas.setOnClickListener(this);
        story.setOnClickListener(this);
        recruit.setOnClickListener(this);
        ac_play.setOnClickListener(this);
        mine.setOnClickListener(this);

        // This order fixes the positions that onClick and changeToTab use: story 0, dramas 1,
        // recruit 2, ac_play 3, mine 4.
        bottom_texts = new TextView[]{story_text, dramas_text, recruit_text, ac_play_text, mine_text};
        bottom_icons = new ImageView[]{story_icon, dramas_icon, recruit_icon, ac_play_icon, mine_icon};
        bottom_lines = new View[]{story_line, dramas_line, recruit_line, ac_play_line, mine_line};

        changeToTab(currentIndex);
    }

    public void initRightBtn(int imageId)
    {
        // Shows the large right button with the given icon; its click handler is attached by
        // initAddClickListner.
        title_right_btn = (LinearLayout) findViewById(R.id.title_right_btn);
        title_right_icon = (ImageView) findViewById(R.id.title_right_btn_icon);

        title_right_btn.setVisibility(View.VISIBLE);

        title_right_icon.setImageResource(imageId);
    }

    public void initRightSmallBtn(int imageId, android.view.View.OnClickListener onClickListener) {
        // Looks the views up in the activity's own layout and makes the small button visible with
        // the given icon and listener.
        right_btn_small = (LinearLayout) findViewById(R.id.right_btn);
        title_right_small_icon = (ImageView) findViewById(R.id.right_btn_icon);

        right_btn_small.setVisibility(View.VISIBLE);

        title_right_small_icon.setImageResource(imageId);
        right_btn_small.setOnClickListener(onClickListener);
    }

    @Override
    public void onClick(View v)
    {

        // Each bottom item maps to its position in the bottom_* arrays; the resulting page change
        // then runs the pager listener.
        switch (v.getId()) {
            case R.id.dramas:
                changeToTab(1);
                break;
            case R.id.story:
                changeToTab(0);
                break;
            case R.id.recruit:
                changeToTab(2);
                break;
            case R.id.ac_play:
                changeToTab(3);
                break;
            case R.id.mine:
                changeToTab(4);
                break;

            default:
                break;
        }
    }

    protected void changeToTab(int index)
    {
        // Example: index 2 makes the underline at position 2 visible, sets imageIds[2] and the
        // theme text colour there, and gives the other four positions an invisible line, their
        // disable_imageIds icon and dark gray text.
        viewPager.setCurrentItem(index, false);

        // The loop runs over bottom_icons.length, so bottom_lines, bottom_texts, imageIds and
        // disable_imageIds must each have at least that many entries.
        for (int i = 0; i < bottom_icons.length; i++) {
            if (i == index) {
                bottom_lines[i].setVisibility(View.VISIBLE);
                bottom_icons[i].setImageResource(this.imageIds[i]);
                bottom_texts[i].setTextColor(getResources().getColor(R.color.font_color_theme));
            } else {
                bottom_lines[i].setVisibility(View.INVISIBLE);
                bottom_icons[i].setImageResource(this.disable_imageIds[i]);
                bottom_texts[i].setTextColor(getResources().getColor(R.color.font_color_gray_dark));
            }
        }
    }
    
	@Override
	public void onResume() {
		super.onResume();
		// Pairs with MobclickAgent.onPause below for session tracking of this activity.
		MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	
}
