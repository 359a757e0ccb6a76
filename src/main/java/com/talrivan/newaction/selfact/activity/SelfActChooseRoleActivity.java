/*
 * Lets the user pick one role for a self-act post and returns it to the calling activity as a
 * result. On creation the activity builds the view, registers itself as the listener and starts
 * loading. Categories fill the category list and recent roles fill the recent list. Choosing a
 * category loads recent, hot or per-category roles, depending on its id. Picking a role puts it in
 * the result intent under "result" and finishes the activity.
 */
package com.talrivan.newaction.selfact.activity;

import android.content.Intent;
import android.os.Bundle;

import com.google.gson.reflect.TypeToken;
import com.talrivan.newaction.R;
import com.talrivan.newaction.api.ActionApi;
import com.talrivan.newaction.api.ActionRequestCallback;
import com.talrivan.newaction.appstart.callback.ModelCallback;
import com.talrivan.newaction.base.BaseActivity;
import com.talrivan.newaction.legacy.manager.ActionUserInfoDb;
import com.talrivan.newaction.legacy.models.CateGoryModel;
import com.talrivan.newaction.selfact.view.SelfActChooseRoleView;
import com.talrivan.newaction.selfact.vo.RSRoleListVo;
import com.talrivan.newaction.selfact.vo.RSRoleVo;
import com.talrivan.newaction.selfact.vo.SelfActChooseRoleVo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自戏的选取角色页
 */
public class SelfActChooseRoleActivity extends BaseActivity implements SelfActChooseRoleView.OnSelfActChooseListener {

    private SelfActChooseRoleView view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_self_act_role_choose);
        initTitlebar(R.string.act_role);

        view = new SelfActChooseRoleView(this);
        view.setListener(this);

        loadData();
    }

    /**
     * Requests recent roles both before and after the category request. Each call issues its own
     * request, so the recent list can be updated twice.
     */
    public void loadData() {
        loadRecentRoles();
        ActionApi.getCatagoriesnor(new ActionRequestCallback() {

            @Override
            public void onCallBackArray(JSONArray object) {
                List<CateGoryModel> list = new ArrayList<>();
                // A category whose JSON fails to parse is still added, holding whatever was set
                // before the exception.
                for (int i = 0; i < object.length(); i++) {
                    JSONObject catejs = null;
                    CateGoryModel cateGoryModel = new CateGoryModel();
                    try {
                        catejs = object.getJSONObject(i);
                        cateGoryModel.initWithJsonObject(catejs);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    list.add(cateGoryModel);
                    // The view gets the growing list after each item: three categories mean three
                    // calls, and the last call carries all three.
                    view.updateCategoryList(list);
                }
            }

            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure(int failure) {
            }
        });

        loadRecentRoles();
    }

    @Override
    public void onCategoryChanged(CateGoryModel cateGoryModel) {
        // Two reserved ids are handled here, -99999 for recent roles and -99998 for hot roles; any
        // other id goes to loadActionRoles.
        if (cateGoryModel.getCatagoryid() == -99999) {
            loadRecentRoles();
        } else if (cateGoryModel.getCatagoryid() == -99998) {
            loadHotActRoles();
        } else {
            loadActionRoles(cateGoryModel.getCatagoryid());
        }
    }

    @Override
    public void onRoleChecked(SelfActChooseRoleVo roleVo) {
        roleVo.getRole_id();
        Intent intent = new Intent();
        // The role travels as a serializable extra under "result", the key SelfActPostActivity
        // reads.
        intent.putExtra("result", roleVo);
        setResult(RESULT_OK, intent);
        finish();
    }


    private void loadActionRoles(int catagoryId) {
        ActionApi.loadActionRoles(catagoryId, new ModelCallback<RSRoleListVo>(this, new TypeToken<RSRoleListVo>() {
        }.getType()) {
            @Override
            public void onResponse(RSRoleListVo data) {
                // Results go to the hot role list widget, the same one loadHotActRoles updates.
                if (view != null && data != null && data.getActionRoleList() != null) {
                    view.updateHotRoleList(data.getActionRoleList());
                }
            }
        });
    }

    /**
     * 获取最近使用的角色
     */
    private void loadRecentRoles() {

        ActionApi.loadRecentRoles(new ModelCallback<RSRoleVo>(this, new TypeToken<RSRoleVo>() {
        }.getType()) {
            @Override
            public void onResponse(RSRoleVo data) {
                // 插入用户自己的角色
                List<SelfActChooseRoleVo> list = new ArrayList<>();
                // An added entry with id -9999999 stands for the user and is placed first;
                // SelfActPostActivity does not cache a role with this id after posting.
                SelfActChooseRoleVo mine = new SelfActChooseRoleVo();
                mine.setRole_name("我");
                mine.setRole_id(-9999999);
                mine.setRole_avatar(ActionUserInfoDb.getInstance().getMineModel().getAvatar());
                list.add(mine);
                // If the response or its list is missing, the view is not updated at all, not even
                // with the user's own entry.
                if (view != null && data != null && data.getLastFeedRoleList() != null) {
                    list.addAll(data.getLastFeedRoleList());
                    view.updateRecentRoleList(list);
                }
            }
        });
    }


    /**
     * 获取热门角色
     */
    private void loadHotActRoles() {

        ActionApi.loadHotActRoles(new ModelCallback<RSRoleVo>(this, new TypeToken<RSRoleVo>() {
        }.getType()) {
            @Override
            public void onResponse(RSRoleVo data) {
                if (view != null && data != null && data.getHotRoleList() != null) {
                    view.updateHotRoleList(data.getHotRoleList());
                }
            }
        });
    }


}
