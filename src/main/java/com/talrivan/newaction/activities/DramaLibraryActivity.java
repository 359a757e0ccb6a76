/*
 * Hosts the drama library in a ViewPager, in one of two modes chosen by the only_library extra.
 * With it, a single DramasLibFragment filtered by category_id is shown, the title bar gets a
 * create-drama button and an enter_category analytics event is sent. Without it, a hot-actor page
 * and a library page appear as two tabs in the title. When isChooseDrama is also set in
 * single-page mode, picking a drama returns it to the caller and closes this activity.
 */
package com.talrivan.newaction.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.talrivan.newaction.R;
import com.talrivan.newaction.base.BaseActivity;
import com.talrivan.newaction.dramacreate.activity.DramaCreateActivity;
import com.talrivan.newaction.legacy.adapters.CommonFragmentPagerAdapter;
import com.talrivan.newaction.legacy.cache.ActionCache;
import com.talrivan.newaction.legacy.fragments.DramasLibFragment;
import com.talrivan.newaction.legacy.fragments.HotDramasFragment;
import com.talrivan.newaction.legacy.models.ActionChooseModel;
import com.talrivan.newaction.widget.dialog.ActionUserDramasHelperDialog;
import com.talrivan.newaction.widget.dialog.SearchNewDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * 剧本库
 */
public class DramaLibraryActivity extends BaseActivity{
    private ViewPager drama_lib;
    private CommonFragmentPagerAdapter adapter;
    /**
     * userid, category_id, category_name and post are public and are filled from intent extras in
     * onCreate. A category_id of 0 is treated as no category when the analytics event is named.
     */
    public int userid = 0;
    public int category_id = 0;
    public String category_name = "";
    public boolean post = false;
    private boolean onlyLibrary = false;
    /**
     * Intent extra key. A caller sets it to true to use this screen for picking a drama and
     * getting the result back.
     */
    public static final String IS_CHOOSE_DRAMA = "isChooseDrama";
    public static final int TAB_LIKE = 1;
    public boolean isChooseDrama;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drama_library);
        post = getIntent().getBooleanExtra("post",false);
        userid = getIntent().getIntExtra("userid", 0);
        onlyLibrary = getIntent().getBooleanExtra("only_library", false);
        category_id = getIntent().getIntExtra("category_id", 0);
        isChooseDrama = getIntent().getBooleanExtra(IS_CHOOSE_DRAMA,false);

        if(onlyLibrary){
            HashMap<String, String> eventMap = new HashMap<>();
            if (category_id != 0) {
                // Read only when a category id was given. getStringExtra returns null if the
                // caller left the name out, and then both category_name and the event name are
                // null.
                category_name = getIntent().getStringExtra("category_name");
                eventMap.put("name", category_name);
            } else {
                eventMap.put("name", getString(R.string.drama_library));
            }
            initTitlebar(R.string.drama_library);
            initRightTitle(R.string.create_drama, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(DramaLibraryActivity.this, DramaCreateActivity.class);
                    startActivity(intent);
                }
            });
            // Example: opened from the category grid for a category named Comedy, the event
            // carries Comedy. Opened with only_library but no id, it carries the drama library
            // string.
            MobclickAgent.onEvent(this, "enter_category", eventMap);
        }else {
            initTitlebar("");
            // The two labels follow the fragment order built in initViews: index 0 is the hot page
            // and index 1 is the library page.
            initMiddleTitle(new String[]{getString(R.string.hot_actor), getString(R.string.drama_library)});
        }

        initViews();

        //新手指引
        if (!onlyLibrary&& ActionCache.getInstance().isFirstOpenActivity(this)) {
            // The helper dialog shows only in two-tab mode and only on the first open recorded by
            // ActionCache. Marking the activity as opened right after is what stops it from
            // showing again.
            new ActionUserDramasHelperDialog(this);
            ActionCache.getInstance().setActivityNotFirstOpen(this);
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
    }

    private void initViews() {
        drama_lib = (ViewPager) findViewById(R.id.drama_lib_viewpager);
        Fragment[] fragments;
        if (onlyLibrary) {
            DramasLibFragment fragment = new DramasLibFragment();
            fragment.category_id = category_id;
            // isChooseDrama is checked only here, in single-page mode. In two-tab mode the flag
            // has no effect.
            if(isChooseDrama){
                fragment.onSearchItemClickListener = new SearchNewDialog.OnSearchItemClickListener(){
                    @Override
                    public void onItemClick(ActionChooseModel searchModel) {
                        Intent intent = new Intent();
                        // The chosen ActionChooseModel goes back under key_choose_drama with
                        // RESULT_OK. The caller must start this activity for a result to receive
                        // it.
                        intent.putExtra("key_choose_drama",searchModel);
                        setResult(Activity.RESULT_OK,intent);
                        finish();
                    }
                };
            }
            fragments = new Fragment[]{fragment};
        } else {
            fragments = new Fragment[]{new HotDramasFragment(), new DramasLibFragment()};
        }
        // The array order fixes the page indices that changeToTab and onPageSelected use.
        adapter = new CommonFragmentPagerAdapter(getSupportFragmentManager(), fragments);
        drama_lib.setAdapter(adapter);
        // Starts on page 0, which is the hot page in two-tab mode and the only page otherwise. The
        // listener is added afterwards, so this first move does not reach onPageSelected.
        changeToTab(0);
        drama_lib.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // A swipe only refreshes the title tabs through changeTabStatus. It does not call
                // changeToTab, so the pager is not moved a second time.
                changeTabStatus(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    protected void changeToTab(int currentPosition) {
        super.changeToTab(currentPosition);
        // Moves the pager to match the tab without the scroll animation. When the page actually
        // changes, this fires onPageSelected, which then only refreshes the tab status.
        drama_lib.setCurrentItem(currentPosition, false);
    }

}
