/*
 * Hosts three tabbed list fragments (dramas, roles, stories), each given the userId from the
 * launching intent, and for a userId of 0 also shows unread markers fetched through
 * UnreadCountPresenter. The base activity builds the tabs from setUpFragment. onCreate sets the
 * tab titles and selects the first tab. Only in the userId 0 case does it also clear ActionCache's
 * commit-result flag and start the unread load.
 */
package com.talrivan.newaction.activities;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.talrivan.newaction.R;
import com.talrivan.newaction.base.ActionBaseFragmentActivity;
import com.talrivan.newaction.legacy.cache.ActionCache;
import com.talrivan.newaction.legacy.fragments.MyCommitDramaFragment;
import com.talrivan.newaction.legacy.fragments.MyCommitRoleFragment;
import com.talrivan.newaction.legacy.fragments.MyCommitStoryFragment;
import com.talrivan.newaction.userinfo.datamodel.UgcUnreadCountVo;
import com.talrivan.newaction.userinfo.presenter.UnreadCountPresenter;

public class MyCommitRoleAndStoryActivity extends ActionBaseFragmentActivity {

    private View unread_drama;
    private View unread_role;
    private View unread_story;

    private int userId;

    @Override
    protected int getContentView() {
        return R.layout.activity_my_commit_ugc;
    }

    @Override
    public Fragment[] setUpFragment() {
        // Reads the extra here as well, so the fragments get the id whether this runs before or
        // after onCreate assigns it; a missing extra gives 0.
        userId = getIntent().getIntExtra("userId", 0);
        MyCommitDramaFragment actionFragment = new MyCommitDramaFragment();
        actionFragment.userId = userId;
        MyCommitRoleFragment roleFragment = new MyCommitRoleFragment();
        roleFragment.userId = userId;
        MyCommitStoryFragment storiesFragment = new MyCommitStoryFragment();
        storiesFragment.userId = userId;
        return new Fragment[]{actionFragment, roleFragment, storiesFragment};
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userId = getIntent().getIntExtra("userId", 0);
        // A userId of 0 is the only case that resets the cached commit-result flag and later shows
        // unread markers.
        if (userId == 0) {
            ActionCache.getInstance().haveCommitResult(false);
        }
        initTitlebar("");
        initMiddleTitle(new String[]{getString(R.string.my_drama), getString(R.string.my_role), getString(R.string.my_story)});
        changeToTab(0);
        if (userId == 0) {
            unread_drama = findViewById(R.id.unread_view_drama);
            unread_role = findViewById(R.id.unread_view_role);
            unread_story = findViewById(R.id.unread_view_story);
            loadUnreadCount();
        }
    }

    /**
     * 加载未读数量
     */
    public void loadUnreadCount() {
        // The guard matters because the three unread views are only looked up when userId is 0;
        // for any other id they stay null.
        if (userId != 0) {
            return;
        }
        UnreadCountPresenter presenter = new UnreadCountPresenter(this);
        presenter.loadUnreadCheckCount(new UnreadCountPresenter.OnUnreadCountLoadListener() {
            @Override
            public void onLoadSuccess(UgcUnreadCountVo countVo) {
                // Each marker shows when its count is above zero; INVISIBLE rather than GONE keeps
                // the tab layout from shifting.
                unread_drama.setVisibility(countVo.unReadActionCount > 0 ? View.VISIBLE : View.INVISIBLE);
                unread_role.setVisibility(countVo.unReadRoleCount > 0 ? View.VISIBLE : View.INVISIBLE);
                unread_story.setVisibility(countVo.unReadPlotCount > 0 ? View.VISIBLE : View.INVISIBLE);
            }
        });
    }
}
