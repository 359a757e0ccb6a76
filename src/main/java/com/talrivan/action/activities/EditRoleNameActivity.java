/*
 * Edits a role name and returns it to the caller, refusing any name already used by a role in the
 * roleList passed in.
 */
package com.talrivan.action.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.talrivan.action.R;
import com.talrivan.action.models.ActorModel;

import java.util.ArrayList;

public class EditRoleNameActivity extends ActionTextUpdateActivity {
    private ArrayList<ActorModel> roleList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        roleList = getIntent().getExtras().getParcelableArrayList("roleList");
        // A missing roleList extra becomes an empty list, so every non-empty name is accepted.
        if (roleList == null) {
            roleList = new ArrayList<>();
        }
    }

    private boolean isHaveRoleName(String roleName) {
        for (ActorModel model : roleList) {
            // The match is exact and case-sensitive against the text trimmed in save: " Bob "
            // clashes with an existing "Bob", but "bob" does not, and roles with null names never
            // match.
            if (model.getName() != null && model.getName().equals(roleName)) {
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
        // Blank input does nothing: no result is set and the screen stays open.
        if (!TextUtils.isEmpty(newText)) {
            if (isHaveRoleName(newText)) {
                makeToast(R.string.add_role_msg1);
                return;
            }
            Intent intent = new Intent();
            intent.putExtra("newText", newText);
            setResult(RESULT_OK, intent);
            finish();
        }
    }


}
