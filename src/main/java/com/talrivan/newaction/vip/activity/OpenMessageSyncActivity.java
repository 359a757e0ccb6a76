/*
 * Lets the user buy message sync packages. The screen shows when the current service ends and
 * lists the packages loaded from the server. Both requests start in onCreate and finish
 * independently. buyMessageSync is public so it can be triggered from outside this class. After a
 * successful purchase, only the end time is fetched again so it shows the extended date.
 */
package com.talrivan.newaction.vip.activity;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.talrivan.newaction.R;
import com.talrivan.newaction.api.ActionApi;
import com.talrivan.newaction.api.ActionRequestCallback;
import com.talrivan.newaction.appstart.callback.ModelCallback;
import com.talrivan.newaction.base.BaseActivity;
import com.talrivan.newaction.commons.tools.ToastUtils;
import com.talrivan.newaction.vip.adapter.MessageSyncBuyListAdapter;
import com.talrivan.newaction.vip.vo.MessageSyncBuyListModel;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 开通消息同步服务
 */
public class OpenMessageSyncActivity extends BaseActivity {

    private MessageSyncBuyListAdapter adapter;
    private TextView tvEndAt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_vip);
        initTitlebar("消息同步");
        tvEndAt = (TextView) findViewById(R.id.tv_end_at);
        ListView list = findViewById(R.id.list_vip);
        // The adapter is assigned and attached in one expression. The package callback below
        // depends on it being set here.
        list.setAdapter(adapter = new MessageSyncBuyListAdapter(this, R.layout.item_message_sync_buy_list));

        loadEndAt();

        ActionApi.getMessageSyncBuyList(new ModelCallback<MessageSyncBuyListModel>(this, new TypeToken<List<MessageSyncBuyListModel>>() {
        }.getType()) {
            @Override
            public void onResponse(List<MessageSyncBuyListModel> responseList) {
                // There is no clear here, because the package list is requested only once, in
                // onCreate.
                adapter.addItemList(responseList);
            }
        });
    }

    private void loadEndAt() {
        ActionApi.messageSyncEndAt(new ActionRequestCallback() {
            @Override
            public void onCallBackOb(JSONObject ob) {
                // A missing "endAt" key and a value that cannot be read as a string both fall back
                // to the not-yet-opened text.
                if (ob.has("endAt")) {
                    try {
                        tvEndAt.setText(ob.getString("endAt"));
                    } catch (JSONException e) {
                        tvEndAt.setText("暂未开通");
                    }
                } else {
                    tvEndAt.setText("暂未开通");
                }
            }

            @Override
            public void onSuccess() {

            }

            @Override
            public void onFailure(int errorCode) {

            }
        });
    }

    public void buyMessageSync(MessageSyncBuyListModel item) {
        ActionApi.buyMessageSync(item.getId(), new ActionRequestCallback() {
            @Override
            public void onSuccess() {
                ToastUtils.makeToast("购买成功");
                // The end time is reloaded so the new expiry date appears without reopening the
                // screen.
                loadEndAt();
            }

            @Override
            public void onFailure(int errorCode) {

            }
        });
    }
}
