/*
 * Base activity for a five-tab main screen: it applies the night or day theme from the shared
 * model, builds a shared title bar, and links a ViewPager with a bottom bar of five tabs. Call
 * initViewPagerAndFragment before initBottomBar, because initBottomBar ends with changeToTab,
 * which uses both the pager and the bottom arrays. A tap on a bottom tab calls changeToTab, which
 * moves the pager. The page listener then stores currentIndex, rewrites the title bar through
 * setTitleBar, repaints the tabs and calls the refreshTab hook. The title helpers look up their
 * views by id when they run and cache them in fields that later calls check for null.
 */
package com.talrivan.newaction.base;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.talrivan.newaction.R;
import com.talrivan.newaction.activities.ActionShareActivity;
import com.talrivan.newaction.activities.DramaLibraryActivity;
import com.talrivan.newaction.activities.FriendsActivity;
import com.talrivan.newaction.legacy.ActionHelper;
import com.talrivan.newaction.legacy.adapters.MainPageFragmentAdapter;
import com.talrivan.newaction.widget.dialog.ActionOperateDialog;
import com.luck.picture.lib.tools.ScreenUtils;
import com.umeng.analytics.MobclickAgent;

public class BaseFragmentActivity extends FragmentActivity implements  View.OnClickListener {
    protected TextView leftText;
    protected ImageView titleImage;
    protected TextView titlebar;
    protected Resources res;
    protected LinearLayout title_right_btn;
    protected LinearLayout right_btn_small;

    protected Button post_moment;

    protected ImageView title_right_icon;
    protected ImageView title_right_small_icon;
    protected TextView title_right_text;
    public TextView title_middle_text;

    /**
     * Page indices tested by the switch in setTitleBar.
     */
    public static final int TAB_STORY = 0;   //主页
    public static final int TAB_DRAMAS = 2; //海报
    public static final int TAB_RECRUITE = 1;  //招募
    public static final int TAB_AC_PLAY = 3;  //通告
    public static final int TAB_MINE = 4;    //我的

    protected TextView dramas_text,story_text,recruit_text,ac_play_text,mine_text;
    protected ImageView dramas_icon,story_icon,recruit_icon,ac_play_icon,mine_icon;
    protected View dramas_line,story_line,recruit_line,ac_play_line,mine_line;
    protected LinearLayout dramas,story,recruit,ac_play,mine;

    public View unread_view_mine;
    public View unreadView;

    /**
     * The three bottom arrays are filled by initBottomBar in the order story, dramas, recruit,
     * ac_play, mine. A position in them must match the same position in imageIds and
     * disable_imageIds.
     */
    public ImageView [] bottom_icons; //底部按钮图片对象
    public TextView [] bottom_texts;  //底部按钮文字对象
    public View [] bottom_lines;      //底部按钮下面的线

    /**
     * Icons for the selected tab, one per bottom position; changeToTab reads imageIds[i] for the
     * tab at position i.
     */
    public int [] imageIds = new int[]{ R.drawable.icon_home_checked,
            R.drawable.icon_dramas,R.mipmap.icon_recruit,
            R.mipmap.icon_ac_play,R.mipmap.icon_mine};

    /**
     * Icons for the unselected tabs, in the same positions as imageIds.
     */
    public int [] disable_imageIds = new int[]{R.drawable.icon_home_disable,
            R.drawable.icon_dramas_disabled,R.mipmap.icon_recruit_disable,
            R.mipmap.icon_acplay_disable,R.mipmap.icon_mine_disable};

    protected MainPageFragmentAdapter adapter;



    protected ViewPager viewPager;

    /**
     * Page to show on start; the page listener updates it on every selection, and initBottomBar
     * uses it for the first highlight.
     */
    protected int currentIndex = 0;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The navigation bar and status bar are given the same color as the tab background.
        Window window = getWindow();

        window.setNavigationBarColor(getColor(R.color.color_tab_bg));
        window.setStatusBarColor(getColor(R.color.color_tab_bg));

        // Cached here because initTitleBar reads a dimension through res.
        res = getResources();

        // The theme is chosen from the night-mode switch in the shared model.
        if(ActionHelper.getInstance().getModel().getNightModeSwitch()){
            this.setTheme(R.style.NightTheme);
        }else{
            this.setTheme(R.style.DayTheme);
        }

    }



    /**
     * Empty hook, called after every page selection with the new index; subclasses override it to
     * reload that tab.
     */
    protected void refreshTab(int currentIndex) {

    }


    /**
     * A single Toast is kept and reused, so a new message replaces the shown text instead of
     * stacking new toasts.
     */
    private Toast toast;

    public void makeToast(String msgStr) {
        // Null or empty messages are ignored.
        if (TextUtils.isEmpty(msgStr)) {
            return;
        }
        if (toast == null) {
            toast = Toast.makeText(this, msgStr, Toast.LENGTH_SHORT);
        } else {
            toast.setText(msgStr);
        }
        toast.show();
    }
    /**
     * Resolves the string resource and goes through the same reuse path.
     */
    public void makeToast(int Rid) {
        makeToast(getString(Rid));
    }


    /**
     * When center is true the title image is shown and the text has no left margin. Otherwise the
     * image is gone and the text is indented by space_m. The title text is always made visible.
     */
    public void initTitleBar(int title_id, boolean center) {
        TextView title;
        LinearLayout.LayoutParams text_params;
        // 肯定会有标题
        title = (TextView) findViewById(R.id.title_text);
        // The existing params object is changed in place and then set again so the new margin
        // takes effect.
        text_params = (LinearLayout.LayoutParams) title.getLayoutParams();
        titleImage = (ImageView) findViewById(R.id.title_image);
        title.setVisibility(View.VISIBLE);
        if (center) {
            titleImage.setVisibility(View.VISIBLE);
            text_params.leftMargin = 0;
        } else {
            titleImage.setVisibility(View.GONE);
            text_params.leftMargin = (int) res.getDimension(R.dimen.space_m);
        }
        title.setLayoutParams(text_params);
        title.setVisibility(View.VISIBLE);
        title.setText(getString(title_id));
        titlebar = title;
    }



    /**
     * Looks up both views again, so it works even if initTitleBar was never called; it also sets
     * titlebar and titleImage.
     */
    public void hideTitle(){
        titlebar = (TextView) findViewById(R.id.title_text);
        titleImage = (ImageView) findViewById(R.id.title_image);
        titlebar.setVisibility(View.GONE);
        titleImage.setVisibility(View.GONE);

    }

    public void hideLeftTitle(){
        leftText = (TextView) findViewById(R.id.title_left_text);
        leftText.setVisibility(View.GONE);

    }

    /**
     * 初始化左键按钮
     */
    public void initLeftTitle(String res ,
                              final View.OnClickListener listener) {
        // Assigns leftText, and hideLeftTitle later reuses the same view.
        leftText = (TextView) findViewById(R.id.title_left_text);
        leftText.setText(res);
        leftText.setVisibility(View.VISIBLE);

        leftText.setOnClickListener(listener);

    }

    public void initMiddleText(int  middle_text) {
         title_middle_text = (TextView) findViewById(R.id.title_middle_text);
         title_middle_text.setText(middle_text);
         title_middle_text.setVisibility(View.VISIBLE);
    }


    public void initRightText(int resId, final View.OnClickListener listener) {
        title_right_text = (TextView) findViewById(R.id.title_right_text);
        title_right_text.setText(resId);
        title_right_text.setVisibility(View.VISIBLE);
        // The listener is wrapped so a null listener is allowed and the click then does nothing.
        title_right_text.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (null != listener) {
                    listener.onClick(v);
                }
            }
        });
    }

    public void hideRightText() {
        // title_right_text is set only by initRightText, so this is a no-op before the first call.
        if (null != title_right_text) {
            title_right_text.setVisibility(View.GONE);
        }
    }

    public void hideMiddleText() {
        title_middle_text = (TextView) findViewById(R.id.title_middle_text);
        title_middle_text.setVisibility(View.GONE);
    }


    /**
     * title_right_btn must already be set by initRightBtn, or this call throws. A click logs the
     * click_build event and builds a dialog with two entries. The first logs an event and opens
     * DramaLibraryActivity with extra "post" = true. The second logs an event and opens
     * ActionShareActivity.
     */
    protected void initAddClickListner() {
        // + 号按钮，发布新动作
        title_right_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(BaseFragmentActivity.this, "click_build");
                ActionOperateDialog publishDialog = new ActionOperateDialog( BaseFragmentActivity.this);
                publishDialog.addItem(R.string.post_action, R.drawable.icon_post_recruite_add,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                MobclickAgent.onEvent(BaseFragmentActivity.this, "click_build_recruit");
                                Intent intent = new Intent(BaseFragmentActivity.this, DramaLibraryActivity.class);
                                intent.putExtra("post", true);
                                startActivity(intent);
                            }
                        }, true, 0);
                publishDialog.addItem(R.string.play_with_friends, R.drawable.icon_play_with_friends_add,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                MobclickAgent.onEvent(BaseFragmentActivity.this, "click_build_friend");
                                Intent intent = new Intent(BaseFragmentActivity.this, ActionShareActivity.class);
                                startActivity(intent);
                            }
                        }, false, ActionOperateDialog.SHOW_TIME * 2L);
            }
        });
    }



    /**
     * 初始化viewPager和添加页卡
     */
    public void initViewPagerAndFragment() {

        // Expects a ViewPager with id main_viewpager in the current layout.
        viewPager = (ViewPager) findViewById(R.id.main_viewpager);

        adapter=new MainPageFragmentAdapter(getSupportFragmentManager());



        viewPager.setAdapter(adapter);

        // There are five bottom tabs, so a limit of 5 keeps every other page around while the user
        // switches.
        viewPager.setOffscreenPageLimit(5);

        // Jumps without animation to the starting page held in currentIndex.
        viewPager.setCurrentItem(currentIndex, false);


        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int arg0) {


            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int arg0) {
                // The title bar is rewritten first, then the index is stored, and then the bottom
                // bar and the subclass hook follow with the new index.
                setTitleBar(arg0);
                currentIndex = arg0;
                changeToTab(currentIndex);
                refreshTab(currentIndex);
            }
        });

    }

    /**
     * 切换顶部标题栏
     * @param index
     * TAB_STORY = 0;   //主页
     * TAB_RECRUITE = 1;  //招募
     * TAB_DRAMAS = 2; //海报
     * TAB_AC_PLAY = 3;  //通告
     * TAB_MINE = 4;    //我的
     */
    public void setTitleBar(int index) {
        // Each case ends with a fixed set of title views shown. Some views are set up and then
        // hidden at once, and the set-up listeners stay attached. Story shows the bar with the
        // drama_library middle text and leaves the other views as they were. Recruit shows the bar
        // with the recruit text and hides the title, the left text, the right text and both right
        // buttons. Dramas, after its steps, hides the whole bar. Ac-play first shows the bar and
        // then hides it. Mine shows the bar with the mine text and hides the other views.
        switch (index) {
            case TAB_STORY:
                hideTitleBar(false);
                initMiddleText(R.string.drama_library);
                break;
            case TAB_RECRUITE:
                initMiddleText(R.string.recruit);
                hideTitleBar(false);
                hideRightText();
                hideLeftTitle();
                hideTitle();
                // Taken together, the checks that follow leave both right buttons GONE whenever
                // they exist.
                if (title_right_btn != null && right_btn_small != null) {
                    title_right_btn.setVisibility(View.VISIBLE);
                    right_btn_small.setVisibility(View.GONE);
                }
                if(right_btn_small!=null){
                    right_btn_small.setVisibility(View.GONE);
                }

                if (title_right_btn != null)

                    title_right_btn.setVisibility(View.GONE);

                break;

            case TAB_DRAMAS:
                initMiddleText(R.string.tab_drama);
                hideTitleBar(true);

                // The listener opens the drama library with "only_library" = true, and stays
                // attached after hideRightText below.
                initRightText(R.string.drama_library, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        MobclickAgent.onEvent(BaseFragmentActivity.this, "click_allcategories");

                        Intent intent = new Intent(BaseFragmentActivity.this , DramaLibraryActivity.class);
                        intent.putExtra("only_library", true);
                        startActivity(intent);
                    }
                });

                if (title_right_btn != null && right_btn_small != null) {
                    title_right_btn.setVisibility(View.VISIBLE);
                    right_btn_small.setVisibility(View.GONE);
                }
                if(right_btn_small!=null){
                    right_btn_small.setVisibility(View.GONE);
                }

                if (title_right_btn != null)

                    title_right_btn.setVisibility(View.GONE);


                hideTitle();
                hideRightText();

                hideLeftTitle();
                break;

            case TAB_AC_PLAY:
                hideTitle();
                hideLeftTitle();
                hideTitleBar(false);

                initMiddleText(R.string.ac_play);
                hideTitleBar(true);

                initRightText(R.string.act_friends, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(BaseFragmentActivity.this,FriendsActivity.class);
                        startActivity(intent);
                    }
                });

                hideRightText();

                // initRightSmallBtn assigns right_btn_small, so the null check below always finds
                // it and hides it again. The fans listener stays installed for any later show.
                initRightSmallBtn(R.drawable.icon_fans_focus, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(BaseFragmentActivity.this,FriendsActivity.class);
                        startActivity(intent);
                    }
                });

                if(right_btn_small!=null){
                    right_btn_small.setVisibility(View.GONE);
                }

                if (title_right_btn != null)

                    title_right_btn.setVisibility(View.GONE);

                break;
            case TAB_MINE:
                hideTitleBar(false);
                initMiddleText(R.string.mine);
                hideTitle();
                hideLeftTitle();
                hideRightText();


                initRightSmallBtn(R.drawable.icon_fans_focus, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(BaseFragmentActivity.this,FriendsActivity.class);
                        startActivity(intent);
                    }
                });

                if(right_btn_small!=null){
                    right_btn_small.setVisibility(View.GONE);
                }

                if (title_right_btn != null)
                    title_right_btn.setVisibility(View.GONE);

                break;
        }

    }

    /**
     * true makes the whole titlebar container GONE, which takes up no space; false makes it
     * VISIBLE.
     */
    private void hideTitleBar(boolean hide) {
        findViewById(R.id.titlebar).setVisibility(hide ? View.GONE : View.VISIBLE);
    }


    /**初始化底部导航栏
     * */

    public void initBottomBar(){
        // Each view is looked up by id, so the bottom-bar layout must contain all five groups of
        // container, text, icon and line.
        dramas = (LinearLayout) findViewById(R.id.dramas);
        story = (LinearLayout) findViewById(R.id.story);
        recruit = (LinearLayout) findViewById(R.id.recruit);
        ac_play = (LinearLayout) findViewById(R.id.ac_play);
        mine = (LinearLayout) findViewById(R.id.mine);




        dramas_text = (TextView) findViewById(R.id.dramas_text);
        story_text = (TextView) findViewById(R.id.story_text);
        recruit_text = (TextView) findViewById(R.id.recruit_text);
        ac_play_text =  (TextView) findViewById(R.id.ac_play_text);
        mine_text = (TextView) findViewById(R.id.mine_text);

        dramas_icon = (ImageView) findViewById(R.id.dramas_icon);
        story_icon = (ImageView) findViewById(R.id.story_icon);
        recruit_icon = (ImageView) findViewById(R.id.recruit_icon);
        ac_play_icon = (ImageView) findViewById(R.id.ac_play_icon);
        mine_icon = (ImageView) findViewById(R.id.mine_icon);

        dramas_line = (View) findViewById(R.id.dramas_line);
        story_line = (View) findViewById(R.id.story_line);
        recruit_line = (View) findViewById(R.id.recruit_line);
        ac_play_line = (View) findViewById(R.id.ac_play_line);
        mine_line = (View) findViewById(R.id.mine_line);




        // The activity is the click listener for all five containers; onClick maps each id to a
        // position.
        dramas.setOnClickListener(this);
        story.setOnClickListener(this);
        recruit.setOnClickListener(this);
        ac_play.setOnClickListener(this);
        mine.setOnClickListener(this);

        // This order sets the positions: story 0, dramas 1, recruit 2, ac_play 3, mine 4. It must
        // agree with imageIds, disable_imageIds and onClick.
        bottom_texts = new TextView[]{story_text,  dramas_text,  recruit_text, ac_play_text, mine_text};
        bottom_icons = new ImageView[]{story_icon, dramas_icon,recruit_icon, ac_play_icon, mine_icon};
        bottom_lines = new View[]{story_line, dramas_line, recruit_line, ac_play_line, mine_line};

       // Needs viewPager already set, because changeToTab calls setCurrentItem before it paints
       // the bottom bar.
       changeToTab(currentIndex);

    }



    /**
     * Sets title_right_btn, which initAddClickListner and setTitleBar need.
     */
    public void initRightBtn(int image_id) {

        title_right_btn =(LinearLayout) findViewById(R.id.title_right_btn);
        title_right_icon = (ImageView) findViewById(R.id.title_right_btn_icon);

        title_right_btn.setVisibility(View.VISIBLE);

        title_right_icon.setImageResource(image_id);

    }

    /**
     * Shows the small right button with the given icon and listener, and sets right_btn_small for
     * later visibility checks.
     */
    public void initRightSmallBtn(int resId  , View.OnClickListener onClickListener) {

        right_btn_small = (LinearLayout) findViewById(R.id.right_btn);

        title_right_small_icon = (ImageView) findViewById(R.id.right_btn_icon);

        right_btn_small.setVisibility(View.VISIBLE);

        title_right_small_icon .setImageResource(resId);

        right_btn_small.setOnClickListener(onClickListener);

    }

    @Override
    public void onClick(View view) {
        // Maps each bottom container to its position in the bottom arrays; for example, tapping
        // dramas selects position 1.
        int id = view.getId();
        if (id == R.id.dramas) {
            changeToTab(1);
        } else if (id == R.id.story) {
            changeToTab(0);
        } else if (id == R.id.recruit) {
            changeToTab(2);
        } else if (id == R.id.ac_play) {
            changeToTab(3);
        } else if (id == R.id.mine) {
            changeToTab(4);
        }
    }



    /**
     * fragment切换方法
     * @param index
     */
    protected void changeToTab(int index) {


        // When the page changes, the pager's selection listener runs and repeats setTitleBar, the
        // store of currentIndex and this method with the same index.
        viewPager.setCurrentItem(index, false);

        // The selected position gets a visible line, its icon from imageIds and the theme color.
        // The others get an INVISIBLE line, which keeps its space, a disabled icon and dark gray.
        // For index 3, only ac_play is highlighted. An index outside 0 to 4 leaves all five gray.
        for (int i = 0; i < bottom_icons.length; i++) {
            if (i == index) {
                bottom_lines[i].setVisibility(View.VISIBLE);
                bottom_icons[i].setImageResource(imageIds[i]);
                bottom_texts[i].setTextColor(getResources().getColor(R.color.font_color_theme));
            } else {
                bottom_lines[i].setVisibility(View.INVISIBLE);
                bottom_icons[i].setImageResource(disable_imageIds[i]);
                bottom_texts[i].setTextColor(getResources().getColor(R.color.font_color_gray_dark));
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        // Resume and pause are reported in pairs so the analytics SDK can measure page sessions.
        MobclickAgent.onResume(this);          //友盟统计

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);          //友盟统计

    }

    /**
     * Builds a full-width view as tall as the status bar, colored like the tab background.
     */
    private static View createStatusBarView(Activity activity) {
        View statusBarView = new View(activity);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtils.getStatusBarHeight(activity));
        statusBarView.setLayoutParams(layoutParams);
        statusBarView.setBackgroundColor(activity.getResources().getColor(R.color.color_tab_bg));
        return statusBarView;
    }
}
