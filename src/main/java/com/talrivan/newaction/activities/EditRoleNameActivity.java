/*
 * Accepts a role name only if no role passed in by the caller already has it, and returns the name
 * as the activity result. onCreate loads the existing roles, and save trims the input and checks
 * it through isHaveRoleName.
 */
package com.talrivan.newaction.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.talrivan.newaction.R;
import com.talrivan.newaction.legacy.models.ActorModel;

import java.util.ArrayList;

public class EditRoleNameActivity extends ActionTextUpdateActivity {
    private ArrayList<ActorModel> roleList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing list is replaced by an empty one, so every name passes the duplicate check.
        roleList = (ArrayList<ActorModel>) getIntent().getExtras().getSerializable("roleList");
        if (null == roleList) {
            roleList = new ArrayList<>();
        }
    }

    private boolean isHaveRoleName(String roleName) {
        for (ActorModel am : roleList) {
            // The match is exact and case-sensitive, and roles with no name never count as taken.
            if (am.getName() != null && am.getName().equals(roleName)) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        roleList = null;
    }

    @Override
    protected void save() {
        newText = action_text_edit.getText().toString().trim();
        // Blank input is ignored and the screen stays open.
        if (!TextUtils.isEmpty(newText)) {
            if (isHaveRoleName(newText)) {
                makeToast(R.string.add_role_msg1);
            } else {//保存成功
                Intent i = new Intent();
                i.putExtra("newText", newText);
                setResult(RESULT_OK, i);
                finish();
            }
        }
    }
}
