/*
 * Hosts a single AllStoryFragment for one action and offers an add story button that opens
 * AddStoryActivity unless the cantadd flag is set. setUpFragment copies the action id, name and
 * the roles extra into the fragment. bg_icon and desc are handed over only when both are present.
 */
package com.talrivan.action.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.View.OnClickListener;

import com.talrivan.action.R;
import com.talrivan.action.base.ActionBaseFragmentActivity;
import com.talrivan.action.fragments.AllStoryFragment;
import com.talrivan.action.models.ActorModel;
import com.talrivan.newaction.dialog.CantEditDramaDialog;

import java.util.ArrayList;

public class AllStoryActivity extends ActionBaseFragmentActivity {

	private String					bg_icon;
	private String					desc;
	private String					actionName;
	int								actionId	= 0;
	public ArrayList<ActorModel>	actorModelList;

	@Override
	public Fragment[] setUpFragment() {
		bg_icon = getIntent().getStringExtra("bg_icon");
		desc = getIntent().getStringExtra("desc");
		actionId = getIntent().getIntExtra("actionId", 0);
		actionName = getIntent().getStringExtra("actionName");
		AllStoryFragment fragment = new AllStoryFragment();
		fragment.actionId = actionId;
		fragment.actionName = actionName;
		actorModelList = getIntent().getExtras().getParcelableArrayList("roles");
		fragment.actorModels = actorModelList;
		if (bg_icon != null && desc != null) {
			fragment.bg_icon = bg_icon;
			fragment.desc = desc;
		}

		return new Fragment[] { fragment };
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initTitlebar(R.string.all_drama);
		initRightTitle(R.string.add_story_item, new OnClickListener() {

			@Override
			public void onClick(View v) {
				if(getIntent().getBooleanExtra("cantadd", false)){
					CantEditDramaDialog.showDialog(AllStoryActivity.this);
				}else{
					// No id extra is sent, so AddStoryActivity opens in add mode; the roles go
					// under roleList, which lets it skip fetching roles when the list is
					// non-empty.
					Intent intent = new Intent(AllStoryActivity.this, AddStoryActivity.class);
					intent.putExtra("actionId", actionId);
					intent.putExtra("roleList", actorModelList);
					startActivity(intent);
				}
			}
		});
	}

}
