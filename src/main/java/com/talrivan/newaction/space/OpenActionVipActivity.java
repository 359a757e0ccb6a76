/*
 * Shows the user's VIP end date and a list of VIP offers that can be bought. onCreate sets up the
 * list adapter, then starts two independent requests: one for the end date and one for the buy
 * list, which is appended to the adapter when it arrives. buyVip sends a purchase by the item's id
 * and shows a toast on success. It does not reload the end date or the list afterwards.
 */
package com.talrivan.newaction.space;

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
import com.talrivan.newaction.space.adapter.VipListAdapter;
import com.talrivan.newaction.vip.vo.MessageSyncBuyListModel;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OpenActionVipActivity extends BaseActivity {

    private VipListAdapter adapter;
    private TextView tvEndAt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_vip);
        initTitlebar(R.string.my_vip);
        tvEndAt = (TextView) findViewById(R.id.tv_end_at);
        ListView list = findViewById(R.id.list_vip);
        // The adapter is assigned here, before the requests start, so the response callback below
        // never finds it null.
        list.setAdapter(adapter = new VipListAdapter(this, R.layout.item_message_sync_buy_list));

        loadEndAt();

        // The TypeToken gives ModelCallback the List<MessageSyncBuyListModel> type, and the
        // callback uses it to parse the response before onResponse appends the items.
        ActionApi.getVipBuyList(new ModelCallback<MessageSyncBuyListModel>(this, new TypeToken<List<MessageSyncBuyListModel>>() {
        }.getType()) {
            @Override
            public void onResponse(List<MessageSyncBuyListModel> responseList) {
                adapter.addItemList(responseList);
            }
        });
    }

    private void loadEndAt() {
        ActionApi.vipEndAt(new ActionRequestCallback() {
            @Override
            public void onCallBackOb(JSONObject ob) {
                // If the endAt key is missing, or reading it throws JSONException, the label shows
                // 暂未开通; otherwise it shows the server's string as it is.
                if(ob.has("endAt")) {
                    try {
                        String endAt = ob.getString("endAt");
                        tvEndAt.setText(endAt);
                    } catch (JSONException e) {
                        tvEndAt.setText("暂未开通");
                    }
                } else {
                    tvEndAt.setText("暂未开通");
                }
            }

            // Neither onSuccess nor onFailure changes the label, so after a failed request it
            // keeps its layout text.
            @Override
            public void onSuccess() {

            }

            @Override
            public void onFailure(int errorCode) {

            }
        });
    }

    /**
     * Public so that code outside this activity can start a purchase; onFailure takes no action,
     * so only a success gives feedback.
     */
    public void buyVip(MessageSyncBuyListModel item) {
        ActionApi.buyVip(item.getId(), new ActionRequestCallback() {
            @Override
            public void onSuccess() {
                ToastUtils.makeToast("购买成功");
            }

            @Override
            public void onFailure(int errorCode) {

            }
        });
    }
}
