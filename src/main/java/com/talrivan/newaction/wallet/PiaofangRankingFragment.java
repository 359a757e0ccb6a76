/*
 * Shows a ranking of senders in a swipe-refresh list and opens a sender's profile on tap.
 * requestData fetches through ActionApi.listboxoffice with the base class's mHandler,
 * loadDataFromJsonObjectOrJsonArray turns the array into PiaofangSenderVo items, and getAdapter
 * passes getType's value to the row adapter. Subclasses override requestData and getType to reuse
 * this list for another ranking.
 */
package com.talrivan.newaction.wallet;

import android.content.Intent;
import android.view.View;

import com.talrivan.newaction.R;
import com.talrivan.newaction.api.ActionApi;
import com.talrivan.newaction.base.BaseSwipeRefreshFragment;
import com.talrivan.newaction.legacy.adapters.CommonAdapter;
import com.talrivan.newaction.userinfo.UserInfoActivity;
import com.talrivan.newaction.wallet.adapter.UserPiaofangSenderAdapter;
import com.talrivan.newaction.wallet.vo.PiaofangSenderVo;

import java.util.List;

import org.json.JSONArray;

public class PiaofangRankingFragment extends BaseSwipeRefreshFragment<PiaofangSenderVo> {

    @Override
    protected List<PiaofangSenderVo> loadDataFromJsonObjectOrJsonArray(Object object) {
        return parseList((JSONArray) object, new PiaofangSenderVo());
    }

    @Override
    public CommonAdapter<PiaofangSenderVo> getAdapter() {
        return new UserPiaofangSenderAdapter(getContext(), getType(), R.layout.item_piaofang_sender);
    }

    @Override
    protected void requestData() {
        ActionApi.listboxoffice(mHandler);
    }

    @Override
    public void onItemClick(int position, PiaofangSenderVo data) {
        Intent intent = new Intent(getContext(), UserInfoActivity.class);
        // Passes the sender's id under the "userid" extra for the profile screen.
        intent.putExtra("userid", data.sender_id);
        startActivity(intent);
    }

    /**
     * 排行类型，传给适配器使用
     *
     * @return 类型
     */
    protected int getType() {
        return 1;
    }

    @Override
    public void onClick(View v) {

    }
}
