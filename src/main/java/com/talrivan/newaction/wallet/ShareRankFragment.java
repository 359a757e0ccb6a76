/*
 * Reuses the ranking list with ActionApi.listSpendDiamond as its source and type 2 for the
 * adapter.
 */
package com.talrivan.newaction.wallet;

import com.talrivan.newaction.api.ActionApi;

/**
 * 分享排行榜
 */
public class ShareRankFragment extends PiaofangRankingFragment {
    @Override
    protected void requestData() {
        ActionApi.listSpendDiamond(mHandler);
    }

    @Override
    protected int getType() {
        return 2;
    }
}
