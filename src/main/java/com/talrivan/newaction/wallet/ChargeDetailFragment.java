/*
 * Shows one list of wallet records, either consumption history or recharge history, chosen by the
 * public detailType field. When the fragment is created it picks the matching adapter and row
 * layout, then requests the matching list from ActionApi, and the response callback appends the
 * parsed items into that same adapter. detailType must be set before onFragmentCreated runs,
 * because the branch taken there decides which adapter field is non-null when requestList later
 * uses it.
 */
package com.talrivan.newaction.wallet;

import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.talrivan.newaction.R;
import com.talrivan.newaction.api.ActionApi;
import com.talrivan.newaction.appstart.callback.ModelCallback;
import com.talrivan.newaction.base.BaseActivity;
import com.talrivan.newaction.base.BaseFragment;
import com.talrivan.newaction.wallet.adapter.ChargeDetailListAdapter;
import com.talrivan.newaction.wallet.adapter.CosumeListAdapter;
import com.talrivan.newaction.wallet.vo.ChargeDetailVo;
import com.talrivan.newaction.wallet.vo.ConsumeHistoryVO;

import java.util.List;

/**
 * 钱包子界面
 *
 */
public class ChargeDetailFragment extends BaseFragment {

    /**
     * Maps each record kind to the int stored in detailType; code compares that int through .type
     * rather than the enum value itself.
     */
    public enum PayDetailType {
        消费记录(0),
        充值记录(1);

        public int type;

        PayDetailType(int type) {
            this.type = type;
        }
    }

    private ListView lv_charge_detail;

    /**
     * 充值记录、消费记录
     */
    public int detailType;

    private ChargeDetailListAdapter adapter;
    /**
     * show 消费记录 使用
     */
    private CosumeListAdapter listAdapter;


    @Override
    protected int setContentView() {
        return R.layout.fragment_charge_detail;
    }

    @Override
    public void onFragmentCreated() {
        lv_charge_detail = (ListView) layout_2.findViewById(R.id.lv_charge_detail);
        if (detailType == PayDetailType.消费记录.type) {
            //消费记录显示的adapter
            listAdapter = new CosumeListAdapter(getContext(), R.layout.item_charge_detail);
            lv_charge_detail.setAdapter(listAdapter);
        } else {
            // 充值记录显示的adapter
            adapter = new ChargeDetailListAdapter(getContext(), R.layout.item_charge_detail_2);
            lv_charge_detail.setAdapter(adapter);
        }
        requestList();
    }

    /**
     * 请求消费记录或充值记录的列表
     */
    private void requestList() {
        // Returns early when detached, since both callbacks need the host activity cast to
        // BaseActivity.
        if (getActivity() == null) {
            return;
        }
        BaseActivity activity = (BaseActivity) getActivity();
        if (detailType == PayDetailType.消费记录.type) {
            ActionApi.consumehistory(new ModelCallback<ConsumeHistoryVO>
                    (activity, new TypeToken<List<ConsumeHistoryVO>>() {
                    }.getType()) {
                @Override
                public void onResponse(List<ConsumeHistoryVO> responseList) {
                    listAdapter.addItemList(responseList);
                }
            });
        } else {
            ActionApi.rechargehistory(new ModelCallback<ChargeDetailVo>
                    (activity, new TypeToken<List<ChargeDetailVo>>() {
                    }.getType()) {
                @Override
                public void onResponse(List<ChargeDetailVo> responseList) {
                    adapter.addItemList(responseList);
                }
            });
        }
    }
}
