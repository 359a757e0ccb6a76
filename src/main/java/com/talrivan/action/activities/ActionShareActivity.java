/*
 * Shows the user's own number, looks up another user by a typed numeric id, and offers a share
 * action. A search click checks the input, parses it as a long and calls ActionApi.getMasterCard
 * with it. The callback reads "id" from the returned JSON and opens UserInfoActivity with it,
 * unless that id is zero or the activity is finishing.
 */
package com.talrivan.action.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.talrivan.action.R;
import com.talrivan.action.api.ActionApi;
import com.talrivan.action.api.AsynHttpHandler;
import com.talrivan.action.base.BaseActivity;
import com.talrivan.action.cache.ActionCache;
import com.talrivan.action.utils.ActionUtils;
import com.talrivan.action.widget.dialog.UserInfoDialog;
import com.talrivan.newaction.userinfo.UserInfoActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class ActionShareActivity extends BaseActivity implements View.OnClickListener {
    private Button search;
    private TextView my_id;
    private Button share;
    private EditText inputId;
    private UserInfoDialog dialog;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_action_share);
        initTitlebar(getString(R.string.play_with_friends));
        search = (Button) findViewById(R.id.search);
        search.setOnClickListener(this);
        share = (Button) findViewById(R.id.share);
        share.setOnClickListener(this);
        my_id = (TextView) findViewById(R.id.my_id);
        // The label text and the cached user number are joined into one string.
        my_id.setText(getString(R.string.my_id) + ActionCache.getInstance().getUserNo());
        inputId = (EditText) findViewById(R.id.input_id);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.search:
                // Blank or whitespace-only input is ignored here; non-numeric input is rejected in
                // beginSearch.
                if (inputId.getText().toString().trim().length() == 0) return;
                beginSearch();
                break;
            case R.id.share:
                ActionUtils.showShare(ActionShareActivity.this);
                break;
        }
    }

    private void beginSearch() {
        long friendId;
        try {
            // Input such as "12a", or a number beyond the long range, throws here, and the search
            // is dropped without sending a request.
            friendId = Long.parseLong(inputId.getText().toString().trim());
        } catch (NumberFormatException e) {
            return;
        }
        ActionApi.getMasterCard(friendId, new AsynHttpHandler() {

            @Override
            public void onCallBackOb(final JSONObject object) {
                // Zero means not found: if "id" is missing or not an int, the error is printed and
                // openUserInfo(0) does nothing.
                int userId = 0;
                try {
                    userId = object.getInt("id");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                openUserInfo(userId);
            }

            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure(int errCode) {
            }

        });
    }

    private void openUserInfo(int id) {
        if (id == 0) return;
        // The reply can arrive after the user has left the screen, so no activity is started from
        // one that is finishing.
        if (isFinishing()) return;
        Intent intent = new Intent(this, UserInfoActivity.class);
        intent.putExtra("userid", id);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A dialog that was set is dismissed so it does not outlive the activity.
        if (dialog != null) dialog.dismiss();
    }
}
