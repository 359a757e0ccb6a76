package com.talrivan.action.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.talrivan.action.R;
import com.talrivan.action.base.ActionBaseFragmentActivity;
import com.talrivan.action.fragments.SameLovePersonFragment;

public class SameLovePersonActivity extends ActionBaseFragmentActivity {
	public int me_love;
	public int actionId;

	@Override
	public Fragment[] setUpFragment() {
		me_love = getIntent().getIntExtra("me_love", 0);
		actionId = getIntent().getIntExtra("actionId", 0);
		SameLovePersonFragment fragment = new SameLovePersonFragment();
		fragment.actionId = actionId;
		fragment.me_love = me_love;
		return new Fragment[] { fragment };
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initTitlebar(R.string.save_love_person);
	}

}
