/*
 * Hosts an AllRoleFragment for one action and adds a title-bar button that opens AddRoleActivity.
 * setUpFragment reads the role list, action id and action name from the launching intent and gives
 * the id to the fragment. The button reuses those fields, passing them on as sId, sName and
 * roleList. When the intent's cantadd flag is set, the button shows CantEditDramaDialog instead of
 * opening the add screen.
 */
package com.talrivan.newaction.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.talrivan.newaction.R;
import com.talrivan.newaction.base.ActionBaseFragmentActivity;
import com.talrivan.newaction.dialog.CantEditDramaDialog;
import com.talrivan.newaction.legacy.fragments.AllRoleFragment;
import com.talrivan.newaction.legacy.models.ActorModel;

import java.util.ArrayList;

// 全部角色界面
public class AllRoleActivity extends ActionBaseFragmentActivity {

	private ArrayList<ActorModel> actorModels;
	private int actionId;
	private String actionName;

	@Override
	public Fragment[] setUpFragment() {
		// getExtras() must be non-null; these fields are later read by the add-role button.
		actorModels = (ArrayList<ActorModel>) getIntent().getExtras().getSerializable("roleList");
		actionId = getIntent().getIntExtra("actionId",0);
		actionName = getIntent().getStringExtra("actionName");

		AllRoleFragment fragment = new AllRoleFragment();
		fragment.actionId = actionId;
		return new Fragment[] { fragment };
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	   initTitlebar(R.string.all_roles);
		 initRightTitle(R.string.add_role, new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The cantadd flag blocks adding roles; it defaults to false when absent.
					if(getIntent().getBooleanExtra("cantadd",false)){
						CantEditDramaDialog.showDialog(AllRoleActivity.this);
						return;
					}
					Intent intent=new Intent(AllRoleActivity.this,AddRoleActivity.class);
					intent.putExtra("sId",actionId);
					intent.putExtra("sName",actionName);
					intent.putExtra("roleList",actorModels);
					startActivity(intent);
				}
			});
	}

}
