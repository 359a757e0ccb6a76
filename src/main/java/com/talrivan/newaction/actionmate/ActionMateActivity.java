/*
 * Hosts one ActionMateParentFragment inside the base fragment activity and hands it the page type
 * read from the launching intent. The title bar's right-hand action opens
 * ActionMateInviteActivity.
 */
package com.talrivan.newaction.actionmate;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.talrivan.newaction.R;
import com.talrivan.newaction.actionmate.fragment.ActionMateParentFragment;
import com.talrivan.newaction.base.ActionBaseFragmentActivity;

public class ActionMateActivity extends ActionBaseFragmentActivity{

    int type;

    @Override
    public Fragment[] setUpFragment() {
        // Defaults to 0 when the intent has no "type" extra. The value is kept on the activity and
        // also copied into the fragment before the array is returned.
        type = getIntent().getIntExtra("type", 0);
        ActionMateParentFragment fragment = new ActionMateParentFragment();
        fragment.type = type;
        return new Fragment[]{fragment};
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置标题
        initTitlebar(R.string.acmate);
        // 设置右侧点击按钮
        initRightTitle(R.string.add_mate, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Started as a plain activity, not for a result, so nothing is returned to this
                // screen.
                startActivity(new Intent(ActionMateActivity.this, ActionMateInviteActivity.class));
            }
        });
    }
}
