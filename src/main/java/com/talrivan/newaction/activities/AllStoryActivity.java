/*
 * Hosts an AllStoryFragment listing the stories of one action and adds a title-bar button that
 * opens AddStoryActivity. setUpFragment copies the action id, name and role list from the intent
 * into the fragment, and sets the background icon and description only when both are present. The
 * button forwards actionId and the same role list as roleList; AddStoryActivity uses that list
 * instead of fetching roles when it is non-empty. With the cantadd flag set, the button shows
 * CantEditDramaDialog instead.
 */
package com.talrivan.newaction.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.talrivan.newaction.R;
import com.talrivan.newaction.base.ActionBaseFragmentActivity;
import com.talrivan.newaction.dialog.CantEditDramaDialog;
import com.talrivan.newaction.legacy.fragments.AllStoryFragment;
import com.talrivan.newaction.legacy.models.ActorModel;

import java.util.ArrayList;

public class AllStoryActivity extends ActionBaseFragmentActivity {

	int actionId=0;
	private String bg_icon,desc,actionName;
	public ArrayList<ActorModel> actorModelList;

	@Override
	public Fragment[] setUpFragment() {

		bg_icon=getIntent().getStringExtra("bg_icon");
		desc=getIntent().getStringExtra("desc");
		actionId=getIntent().getIntExtra("actionId",0);
		actionName=getIntent().getStringExtra("actionName");

		AllStoryFragment fragment = new AllStoryFragment();
		fragment.actionId = actionId;
		fragment.actionName = actionName;
		// The roles arrive under "roles" and are forwarded to AddStoryActivity under "roleList".
		actorModelList = (ArrayList<ActorModel>) getIntent().getExtras().getSerializable("roles");
		fragment.actorModels = actorModelList;
		// Both extras must be non-null; if either one is missing, the fragment gets neither.
		if (bg_icon!=null&&desc!=null) {
			fragment.bg_icon = bg_icon;
			fragment.desc = desc;
		}
		return new Fragment[] { fragment };
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 initTitlebar(R.string.all_drama);
		 initRightTitle(R.string.add_story_item, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(getIntent().getBooleanExtra("cantadd",false)){
					CantEditDramaDialog.showDialog(AllStoryActivity.this);
					return;
				}
				Intent intent=new Intent(AllStoryActivity.this,AddStoryActivity.class);
				intent.putExtra("actionId",actionId);
				intent.putExtra("roleList",actorModelList);
				startActivity(intent);
			}
		});
	}

}
