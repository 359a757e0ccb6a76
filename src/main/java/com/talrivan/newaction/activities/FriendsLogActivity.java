/*
 * Shows one friend's activity log in a single FriendLogFragment. The friend's id and name arrive
 * as intent extras and are read in setUpFragment. The title-bar button opens DramaLibraryActivity
 * for that same friend.
 */
package com.talrivan.newaction.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.talrivan.newaction.R;
import com.talrivan.newaction.base.ActionBaseFragmentActivity;
import com.talrivan.newaction.legacy.fragments.FriendLogFragment;

/**
 * 朋友动态界面
 */
public class FriendsLogActivity extends ActionBaseFragmentActivity {

    private int friendUid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initRightTitle(R.string.invite_acplay, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads friendUid when the button is clicked, so it uses the value that
                // setUpFragment stored.
                startActivity(new Intent(FriendsLogActivity.this, DramaLibraryActivity.class)
                        .putExtra("userid", friendUid).putExtra("post", true));
            }
        });
    }

    @Override
    public Fragment[] setUpFragment() {

        // A missing "userid" gives 0, which is then passed to both the fragment and the invite
        // screen.
        friendUid = getIntent().getIntExtra("userid", 0);
        String title = getIntent().getStringExtra("username");
        // With no "username" extra, the title bar is left as it is.
        if (title != null) {
            initTitlebar(title + getString(R.string.friend_action_log));
        }

        FriendLogFragment friendLogFragment = new FriendLogFragment();
        friendLogFragment.friendUid = friendUid;

        return new Fragment[]{friendLogFragment};
    }
}
