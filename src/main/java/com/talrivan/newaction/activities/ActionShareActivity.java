/*
 * Lets the user look up another user by a numeric ID typed into the input field, or share the app,
 * and shows the current user's own number taken from ActionCache. A search click passes the
 * trimmed text to beginSearch, which parses it as a long and asks ActionApi.getMasterCard for a
 * record. The callback reads the record's "id" and hands it to openUserInfo, which starts
 * UserInfoActivity with that id as the "userid" extra.
 */
package com.talrivan.newaction.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.talrivan.newaction.R;
import com.talrivan.newaction.api.ActionApi;
import com.talrivan.newaction.api.ActionRequestCallback;
import com.talrivan.newaction.base.BaseActivity;
import com.talrivan.newaction.legacy.cache.ActionCache;
import com.talrivan.newaction.userinfo.UserInfoActivity;
import com.talrivan.newaction.utils.ActionUtils;
import com.talrivan.newaction.widget.dialog.UserInfoDialog;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 告诉好友
 */
public class ActionShareActivity extends BaseActivity implements View.OnClickListener {

    private Button search, share;
    private EditText inputId;
    private TextView my_id;
    private UserInfoDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_action_share);
        initTitlebar(getString(R.string.play_with_friends));
        search = findViewById(R.id.search);
        search.setOnClickListener(this);
        share = findViewById(R.id.share);
        share.setOnClickListener(this);
        my_id = findViewById(R.id.my_id);
        // The label is the localized prefix followed directly by the cached user number, with no
        // separator added here.
        my_id.setText(getString(R.string.my_id) + ActionCache.getInstance().getUserNo());
        inputId = findViewById(R.id.input_id);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.search) {
            // Blank or whitespace-only input ends the click before any request is made.
            if (inputId.getText().toString().trim().length() == 0) {
                return;
            }
            beginSearch();
        } else if (id == R.id.share) {
            ActionUtils.showShare(this);
        }
    }

    private void beginSearch() {
        long searchId;
        // Text that is not a whole number within long range, such as "12a", makes parsing throw,
        // and the search is dropped without feedback.
        try {
            searchId = Long.parseLong(inputId.getText().toString().trim());
        } catch (NumberFormatException e) {
            return;
        }
        ActionApi.getMasterCard(searchId, new ActionRequestCallback() {
            @Override
            public void onCallBackOb(JSONObject object) {
                // Starts at 0 so that a response with no readable integer "id" still reaches
                // openUserInfo with 0, which it treats as no result.
                int userId = 0;
                try {
                    userId = object.getInt("id");
                } catch (JSONException e) {
                    // The JSON error goes to the analytics error report, and the method then
                    // continues with userId still 0.
                    MobclickAgent.reportError(ActionShareActivity.this, e);
                    e.printStackTrace();
                }

                openUserInfo(userId);
            }

            @Override
            public void onSuccess() {

            }

            @Override
            public void onFailure(int errorCode) {

            }
        });
    }

    private void openUserInfo(final int oppUserId) {
        // 0 marks a missing or unreadable id, so no screen is opened.
        if (oppUserId == 0) {
            return;
        }
        // The response can arrive after the user has left this screen, so nothing is started from
        // a finishing activity.
        if (isFinishing()) {
            return;
        }
        Intent intent = new Intent(ActionShareActivity.this, UserInfoActivity.class);
        intent.putExtra("userid", oppUserId);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // dialog may still be null here, so it is checked before dismissing.
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
