/*
 * Lists gift messages in a swipe-refresh list. requestData asks ActionApi for them using the base
 * class's mHandler, the raw response comes back into loadDataFromJsonObjectOrJsonArray to become
 * GiftMessageVo items, and getAdapter supplies the row adapter. Clicks on items and views do
 * nothing.
 */
package com.talrivan.newaction.wallet;

import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talrivan.newaction.R;
import com.talrivan.newaction.api.ActionApi;
import com.talrivan.newaction.base.BaseSwipeRefreshFragment;
import com.talrivan.newaction.legacy.adapters.CommonAdapter;
import com.talrivan.newaction.wallet.adapter.GiftMessageAdapter;
import com.talrivan.newaction.wallet.vo.GiftMessageVo;

import java.util.List;

import org.json.JSONArray;

/**
 * 礼物消息
 *
 */
public class GiftMessageFragment extends BaseSwipeRefreshFragment<GiftMessageVo> {
    @Override
    protected List<GiftMessageVo> loadDataFromJsonObjectOrJsonArray(Object object) {
        // Casts straight to JSONArray, so this endpoint's payload must be an array; Gson then maps
        // its text to a typed list.
        JSONArray array = (JSONArray) object;
        Gson gson = new Gson();
        List<GiftMessageVo> list = gson.fromJson(array.toString(),
                new TypeToken<List<GiftMessageVo>>() {
                }.getType());
        return list;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public CommonAdapter<GiftMessageVo> getAdapter() {
        return new GiftMessageAdapter(getContext(), R.layout.item_gift_message);
    }

    @Override
    protected void requestData() {
        ActionApi.listgiftmessage(mHandler);
    }

    @Override
    public void onItemClick(int position, GiftMessageVo data) {

    }
}
