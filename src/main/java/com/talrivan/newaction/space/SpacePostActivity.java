/*
 * Screen where the user writes a mood post. The title bar's 发布 action sends the text through
 * ActionApi.postSpace; on success it shows a toast, sets RESULT_OK and closes, which leads
 * ActionSpaceActivity to refresh its lists. A failed post keeps the screen open with the text
 * still in place.
 */
package com.talrivan.newaction.space;

import android.os.Bundle;
import android.widget.EditText;

import com.talrivan.newaction.R;
import com.talrivan.newaction.api.ActionApi;
import com.talrivan.newaction.api.ActionRequestCallback;
import com.talrivan.newaction.base.BaseActivity;
import com.talrivan.newaction.commons.tools.ToastUtils;

public class SpacePostActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_space_post);
        EditText et = (EditText) findViewById(R.id.et_content);
        initTitlebar("发布心情");
        // The text is read when the button is tapped, not in onCreate, so the post sends what is
        // typed at that moment.
        initRightTitle("发布", view -> postSpace(et.getText().toString()));
    }

    private void postSpace(String content) {
        ActionApi.postSpace(content, new ActionRequestCallback() {
            @Override
            public void onSuccess() {
                ToastUtils.makeToast("心情发布成功");
                // setResult must come before finish so that the caller receives RESULT_OK.
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFailure(int errorCode) {

            }
        });
    }

}
