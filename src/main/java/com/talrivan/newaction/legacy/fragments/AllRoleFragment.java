/*
 * Lists all roles of one drama. BaseSwipeRefreshFragment runs the request for actionId and this
 * class parses the JSON array into ActorModel rows. Tapping a row does nothing, and an empty
 * result shows a fixed tip.
 */
package com.talrivan.newaction.legacy.fragments;

import android.view.View;

import com.talrivan.newaction.R;
import com.talrivan.newaction.api.ActionApi;
import com.talrivan.newaction.base.BaseSwipeRefreshFragment;
import com.talrivan.newaction.legacy.adapters.CommonAdapter;
import com.talrivan.newaction.legacy.adapters.RoleListAdapter;
import com.talrivan.newaction.legacy.models.ActorModel;
import com.talrivan.newaction.utils.ActionUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 剧本的全部角色
 */
public class AllRoleFragment extends BaseSwipeRefreshFragment<ActorModel> {

    /**
     * Must be set by the caller before the first load, because requestData sends it as is.
     */
    public int actionId;

    @Override
    public CommonAdapter<ActorModel> getAdapter() {
        return new RoleListAdapter(getActivity(), R.layout.role_list_item);
    }

    @Override
    protected void requestData() {
        ActionApi.getAllactionRoles(actionId, mHandler);
    }

    @Override
    protected List<ActorModel> loadDataFromJsonObjectOrJsonArray(Object data) {
        // Only an array payload is parsed; anything else gives an empty list, which leads to the
        // empty tip.
        if (data instanceof JSONArray) {
            return parseList((JSONArray) data, new ActorModel());
        }
        return new ArrayList<>();
    }

    @Override
    public void onItemClick(int position, ActorModel actorModel) {
        // 角色条目只做展示（点头像看大图），点击条目不跳转
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected int setEmptyImage() {
        return ActionUtils.getCommonEmptyBg();
    }

    @Override
    protected String getEmptyTip() {
        return "这个剧本还没有角色";
    }
}
