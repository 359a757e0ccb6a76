/*
 * Shows the detail of one one-by-one record, identified by the "oneByOneId" intent extra, by
 * fetching it through ActionApi and pushing the result into OneByOneDetailView. The loaded model
 * is cached so the continue button can pass its action id, action name and record id to
 * PostOneByOneActivity. When that screen returns RESULT_OK, or a message deletion succeeds,
 * requestData runs again so the view matches the server.
 */
package com.talrivan.newaction.userstory.activity;

import android.content.Intent;
import android.os.Bundle;

import com.google.gson.reflect.TypeToken;
import com.talrivan.newaction.R;
import com.talrivan.newaction.api.ActionApi;
import com.talrivan.newaction.api.ActionRequestCallback;
import com.talrivan.newaction.appstart.callback.ModelCallback;
import com.talrivan.newaction.base.BaseActivity;
import com.talrivan.newaction.commons.tools.ToastUtils;
import com.talrivan.newaction.userstory.datavo.OneByOneDetailVO;
import com.talrivan.newaction.userstory.view.OneByOneDetailView;

public class OneByOneDetailActivity extends BaseActivity {

    private OneByOneDetailView view;
    /**
     * Record id from the launching intent; it is 0 when the extra is absent, and that value is
     * sent to the server unchanged.
     */
    private int oneByOneId;
    /**
     * Assigned only in onResponse, so it holds the last successfully loaded detail; the continue
     * button reads all three of its values from here.
     */
    private OneByOneDetailVO mDetailVO;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_one_by_one_detail);
        initTitlebar(R.string.one_by_one_detail);

        view = new OneByOneDetailView(this);
        oneByOneId = getIntent().getIntExtra("oneByOneId", 0);
        requestData();
        // The lambda parameter shadows the view field, so inside the lambda "view" is the clicked
        // View, not OneByOneDetailView.
        findViewById(R.id.continue_one_by_one).setOnClickListener(view -> {
            Intent intent = new Intent(this, PostOneByOneActivity.class);
            intent.putExtra("actionId", mDetailVO.actionId);
            intent.putExtra("actionName", mDetailVO.actionName);
            intent.putExtra("oneByOneId", mDetailVO.id);
            // onActivityResult matches this same request code 1008 to decide whether to reload.
            startActivityForResult(intent, 1008);
        });
    }

    @Override
    protected void requestData() {
        // ModelCallback receives the reflected type of OneByOneDetailVO so the response can be
        // turned into that class; only onResponse is overridden here.
        ActionApi.onebyOneDetail(oneByOneId, new ModelCallback<OneByOneDetailVO>(this, new TypeToken<OneByOneDetailVO>() {
        }.getType()) {
            @Override
            public void onResponse(OneByOneDetailVO model) {
                view.setLoadOK();
                view.updateUI(model);
                mDetailVO = model;
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or unsuccessful post returns here without reloading.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 1008) {
            requestData();
        }
    }

    /**
     * On success the whole detail is fetched again instead of removing the message from the view
     * locally; onFailure has an empty body.
     */
    public void deleteOneByOneMessage(int oneByOneMessageId) {
        ActionApi.deleteOneByOneMessage(oneByOneMessageId, new ActionRequestCallback() {
            @Override
            public void onSuccess() {
                requestData();
                ToastUtils.makeToast("删除成功");
            }

            @Override
            public void onFailure(int statusCode) {

            }
        });
    }
}
