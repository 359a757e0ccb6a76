/*
 * Hosts a single AllRoleFragment for one action, with an add role button in the title bar.
 * setUpFragment reads actionId, actionName and roleList from the intent, and the button handler
 * uses those fields, so it relies on setUpFragment having run first. With the cantadd flag set,
 * the button shows CantEditDramaDialog instead of opening AddRoleActivity.
 */
package com.talrivan.action.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.View.OnClickListener;

import com.talrivan.action.R;
import com.talrivan.action.base.ActionBaseFragmentActivity;
import com.talrivan.action.fragments.AllRoleFragment;
import com.talrivan.action.models.ActorModel;
import com.talrivan.newaction.dialog.CantEditDramaDialog;

import java.util.ArrayList;

public class AllRoleActivity extends ActionBaseFragmentActivity {

	private ArrayList<ActorModel>	actorModels;
	private int						actionId;
	private String					actionName;

	@Override
	public Fragment[] setUpFragment() {
		actorModels = getIntent().getExtras().getParcelableArrayList("roleList");
		actionId = getIntent().getIntExtra("actionId", 0);
		actionName=getIntent().getStringExtra("actionName");
		AllRoleFragment fragment = new AllRoleFragment();
		fragment.actionId = actionId;
		return new Fragment[] { fragment };
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initTitlebar(R.string.all_roles);

		initRightTitle(R.string.add_role, new OnClickListener() {

			@Override
			public void onClick(View v) {
				if(getIntent().getBooleanExtra("cantadd", false)){
					CantEditDramaDialog.showDialog(AllRoleActivity.this);
				}else{
					// AddRoleActivity receives the action under the keys sId and sName, not
					// actionId and actionName.
					Intent intent = new Intent(AllRoleActivity.this, AddRoleActivity.class);
					intent.putExtra("sId", actionId);
					intent.putExtra("sName", actionName);
					intent.putExtra("roleList", actorModels);
					startActivity(intent);
				}
				
			}
		});
	}
}
