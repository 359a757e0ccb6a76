/*
 * Hosts the drama library in a ViewPager, in one of two modes chosen by the only_library extra. In
 * library-only mode it shows a single DramasLibFragment under a title bar with a button to
 * DramaCreateActivity, and logs an enter_category analytics event. If isChooseDrama is also set,
 * picking a search item sends the chosen model back to the caller and closes the screen. Otherwise
 * it pages between a hot-dramas fragment and the library under a two-tab middle title, keeps the
 * tabs in step with page changes, and shows a helper dialog on first open.
 */
package com.talrivan.action.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.talrivan.action.R;
import com.talrivan.action.adapters.CommonFragmentPagerAdapter;
import com.talrivan.action.base.BaseActivity;
import com.talrivan.action.cache.ActionCache;
import com.talrivan.action.fragments.DramasLibFragment;
import com.talrivan.action.fragments.HotDramasFragment;
import com.talrivan.action.models.ActionChooseModel;
import com.talrivan.action.widget.dialog.ActionUserDramasHelperDialog;
import com.talrivan.action.widget.dialog.SearchNewDialog;
import com.talrivan.newaction.dramacreate.activity.DramaCreateActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class DramaLibraryActivity extends BaseActivity {

    public static final int TAB_LIKE = 1;
    public static final String IS_CHOOSE_DRAMA = "isChooseDrama";
    private CommonFragmentPagerAdapter adapter;
    public boolean isChooseDrama;

    private ViewPager drama_lib;
    /**
     * Stays false unless the caller passes only_library; DramaCategoryActivity sets it to true.
     */
    private boolean onlyLibrary = false;
    public int userid = 0;
    public int category_id = 0;
    /**
     * Filled from the intent only when a non-zero category_id arrives, and stays empty otherwise.
     */
    public String category_name = "";
    public boolean post = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drama_library);
        post = getIntent().getBooleanExtra("post", false);
        userid = getIntent().getIntExtra("userid", 0);
        onlyLibrary = getIntent().getBooleanExtra("only_library", false);
        category_id = getIntent().getIntExtra("category_id", 0);
        isChooseDrama = getIntent().getBooleanExtra(IS_CHOOSE_DRAMA,false);
        if (onlyLibrary) {
            Map<String, String> map = new HashMap<String, String>();
            // Category 0 means no category, so the event is labelled with the generic library
            // title. For example, category_id 7 with name "Comedy" logs name=Comedy, while 0 logs
            // the drama_library string.
            if (category_id != 0) {
                map.put("name", category_name = getIntent().getStringExtra("category_name"));
            } else {
                map.put("name", getString(R.string.drama_library));
            }
            initTitlebar(R.string.drama_library);
            initRightTitle(R.string.create_drama, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(DramaLibraryActivity.this, DramaCreateActivity.class);
                    startActivity(intent);
                }
            });
            MobclickAgent.onEvent(this, "enter_category", map);
        } else {
            initTitlebar("");
            initMiddleTitle(new String[]{getString(R.string.hot_actor), getString(R.string.drama_library)});
        }
        initViews();
        // The helper dialog belongs to the two-tab mode only. The flag is set right after showing
        // it, so later openings skip the dialog.
        if (!onlyLibrary && ActionCache.getInstance().isFirstOpenActivity(this)) {
            new ActionUserDramasHelperDialog(this);
            ActionCache.getInstance().setActivityNotFirstOpen(this);
        }

    }

    private void initViews() {
        drama_lib = (ViewPager) findViewById(R.id.drama_lib_viewpager);
        Fragment[] fragments;
        if (onlyLibrary) {
            DramasLibFragment fragmentDramasLibFragment=new DramasLibFragment();
            if (isChooseDrama){
                // Only in choose mode does a search item click end the screen, returning the model
                // under key_choose_drama with RESULT_OK.
                fragmentDramasLibFragment.onSearchItemClickListener=new SearchNewDialog.OnSearchItemClickListener() {
                    @Override
                    public void onItemClick(ActionChooseModel model) {
                        Intent intent=new Intent();
                        intent.putExtra("key_choose_drama",model);
                        setResult(RESULT_OK,intent);
                        finish();
                    }
                };
            }
            fragments = new Fragment[]{fragmentDramasLibFragment};
        } else {
            // Page order matters: index 0 is hot dramas and index 1 is the library, matching the
            // middle title order of hot_actor then drama_library.
            fragments = new Fragment[]{new HotDramasFragment(), new DramasLibFragment()};
        }
        adapter = new CommonFragmentPagerAdapter(getSupportFragmentManager(), fragments);
        drama_lib.setAdapter(adapter);
        // Called before the page listener is attached, so onPageSelected does not fire for this
        // initial selection; only changeToTab's own work applies.
        changeToTab(0);
        drama_lib.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the title tabs in step when the user swipes between pages.
                changeTabStatus(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    @Override
    protected void changeToTab(int index) {
        super.changeToTab(index);

        // Passing false jumps straight to the page without the scroll animation.
        drama_lib.setCurrentItem(index, false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        // state is intentionally not saved
    }
}
