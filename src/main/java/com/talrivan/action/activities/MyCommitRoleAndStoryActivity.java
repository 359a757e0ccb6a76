package com.talrivan.action.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.talrivan.action.R;
import com.talrivan.action.base.ActionBaseFragmentActivity;
import com.talrivan.action.cache.ActionCache;
import com.talrivan.action.fragments.MyCommitDramaFragment;
import com.talrivan.action.fragments.MyCommitRoleFragment;
import com.talrivan.action.fragments.MyCommitStoryFragment;
import com.talrivan.newaction.userinfo.datamodel.UgcUnreadCountVo;
import com.talrivan.newaction.userinfo.presenter.UnreadCountPresenter;

//我上传的工作
public class MyCommitRoleAndStoryActivity extends ActionBaseFragmentActivity {

	private View unread_drama;
	private View unread_role;
	private View unread_story;
	private int userId;

	@Override
	public Fragment[] setUpFragment() {
		userId = getIntent().getIntExtra("userId", 0);
		MyCommitDramaFragment drama = new MyCommitDramaFragment();
		drama.userId = userId;
		MyCommitRoleFragment role = new MyCommitRoleFragment();
		role.userId = userId;
		MyCommitStoryFragment story = new MyCommitStoryFragment();
		story.userId = userId;
		return new Fragment[] { drama, role, story };
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		userId = getIntent().getIntExtra("userId", 0);
		if (userId == 0) {
			ActionCache.getInstance().haveCommitResult(false);
		}
		initTitlebar("");
		initMiddleTitle(new String[] { getString(R.string.my_drama),
				getString(R.string.my_role), getString(R.string.my_story) });

		changeToTab(0);
		if (userId == 0) {
			unread_drama = findViewById(R.id.unread_view_drama);
			unread_role = findViewById(R.id.unread_view_role);
			unread_story = findViewById(R.id.unread_view_story);
			loadUnreadCount();
		}
	}

	public void loadUnreadCount() {
		if (userId != 0) {
			return;
		}

		UnreadCountPresenter unreadCountPresenter = new UnreadCountPresenter(this);
		unreadCountPresenter.loadUnreadCheckCount(new UnreadCountPresenter.OnUnreadCountLoadListener() {
			@Override
			public void onLoadSuccess(UgcUnreadCountVo ugcUnreadCountVo) {
				unread_drama.setVisibility(ugcUnreadCountVo.unReadActionCount > 0 ? View.VISIBLE
						: View.INVISIBLE);
				unread_role.setVisibility(ugcUnreadCountVo.unReadRoleCount > 0 ? View.VISIBLE
						: View.INVISIBLE);
				unread_story.setVisibility(ugcUnreadCountVo.unReadPlotCount > 0 ? View.VISIBLE
						: View.INVISIBLE);
			}
		});
	}

	@Override
	protected int getContentView() {
		return R.layout.activity_my_commit_ugc;
	}
}
