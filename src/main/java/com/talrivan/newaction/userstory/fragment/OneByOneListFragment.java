/*
 * Lists one-to-one teaching entries page by page, with a grid header above the list. requestData
 * asks for the current page, and Gson turns the returned JSON array into OneByOneListVO rows. A
 * tap on an entry opens its detail screen, passing the entry id. The header grid's adapter and its
 * click listener share the list built by setUpGridList, so a grid position maps to the same
 * ShareModel in both.
 */
package com.talrivan.newaction.userstory.fragment;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talrivan.newaction.R;
import com.talrivan.newaction.api.ActionApi;
import com.talrivan.newaction.base.BaseSwipeRefreshFragment;
import com.talrivan.newaction.config.ActionConstant;
import com.talrivan.newaction.legacy.adapters.ActionOperateAdapter;
import com.talrivan.newaction.legacy.adapters.CommonAdapter;
import com.talrivan.newaction.legacy.listener.OnOperateItemClickListener;
import com.talrivan.newaction.legacy.models.ShareModel;
import com.talrivan.newaction.userstory.activity.OneByOneDetailActivity;
import com.talrivan.newaction.userstory.adapter.OneByOneListAdapter;
import com.talrivan.newaction.userstory.datavo.OneByOneListVO;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 一对一教学
 */

public class OneByOneListFragment extends BaseSwipeRefreshFragment<OneByOneListVO> {
    @Override
    protected void addHeaderView() {
        // Inflated without a parent because the ListView attaches it as a header.
        View header = LayoutInflater.from(getActivity()).inflate(R.layout.header_item_operate, null);
        GridView grid = (GridView) header.findViewById(R.id.operate_grid);
        List<ShareModel> list = setUpGridList();
        grid.setAdapter(new ActionOperateAdapter(getActivity(), list));
        // Item clicks go to OnOperateItemClickListener, which gets the same list as the adapter.
        grid.setOnItemClickListener(new OnOperateItemClickListener(list, getActivity()));
        mListView.addHeaderView(header);
    }

    @Override
    protected List<OneByOneListVO> loadDataFromJsonObjectOrJsonArray(Object object) {
        // The cast throws ClassCastException unless the payload is a JSONArray.
        JSONArray content = (JSONArray) object;
        Gson gson = new Gson();
        List<OneByOneListVO> rs = gson.fromJson(content.toString(), new TypeToken<List<OneByOneListVO>>() {
        }.getType());
        return rs;
    }

    @Override
    public CommonAdapter<OneByOneListVO> getAdapter() {
        return new OneByOneListAdapter(getContext(), R.layout.item_one_by_one_list);
    }

    @Override
    protected void requestData() {
        ActionApi.getOneByOneList(mCurrentPage, mHandler);
    }

    @Override
    public void onItemClick(int position, OneByOneListVO entity) {
        Intent intent = new Intent(getContext(), OneByOneDetailActivity.class);
        intent.putExtra("oneByOneId", entity.getId());
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {

    }

    private List<ShareModel> setUpGridList() {
        List<ShareModel> rs = new ArrayList<>();
        // 发布一对一教学
        ShareModel shareModel = new ShareModel();
        shareModel.setIcon(R.drawable.icon_post_recruite);
        // The grid holds only this entry, with id 3 and the post one-to-one label.
        shareModel.setId(3);
        shareModel.setName(getString(R.string.post_onebyone));
        rs.add(shareModel);
        return rs;
    }

    @Override
    protected void setupListView() {
        // Set before super.setupListView so the base setup already sees it.
        needFootView = true;
        super.setupListView();
    }

    @Override
    protected int getMaxDataSize() {
        // Uses the shared page size constant rather than a fixed number.
        return ActionConstant.COMMON_PAGE_SIZE;
    }
}
