/*
 * Shows one friend's activity log in a single FriendLogFragment, with a title and a right-hand
 * button that opens DramaLibraryActivity to invite that friend. setUpFragment reads "userid" and
 * "username" from the intent, builds the title and passes the id to the fragment. The click
 * handler reads friendUid when it runs, so it uses the id stored by setUpFragment.
 */
package com.talrivan.action.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.talrivan.action.R;
import com.talrivan.action.base.ActionBaseFragmentActivity;
import com.talrivan.action.fragments.FriendLogFragment;

public class FriendsLogActivity extends ActionBaseFragmentActivity {

	private int friendUid;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initRightTitle(R.string.invite_acplay, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
                // Sends the friend's id with "post" set to true.
                startActivity(new Intent(FriendsLogActivity.this, DramaLibraryActivity.class)
				.putExtra("userid", friendUid)
				.putExtra("post", true));
			}
		});
	}
	
	@Override
	public Fragment[] setUpFragment() {
		// A missing "userid" extra gives 0.
		friendUid = getIntent().getIntExtra("userid", 0);
		String title = getIntent().getStringExtra("username");
		// Without a "username" extra no title is set here.
		if (title != null) {
			initTitlebar(title + getString(R.string.friend_action_log));
		}
		FriendLogFragment firstFragment = new FriendLogFragment();
		firstFragment.friendUid = friendUid;
		return new Fragment[] { firstFragment };
	}

}
