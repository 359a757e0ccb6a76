/*
 * Shows the roles of one drama as a list and hands the tapped role back to the caller under
 * KEY_CHOOSE_ROLE with RESULT_OK. The drama id, the title text and the role the other side already
 * holds all come from the launching intent. The list is filled once from
 * ActionApi.getAllactionRoles, and any role whose id equals that held role is left out. A tap
 * before the response arrives finds an empty list, so only roles added by the callback can be
 * returned.
 */
package com.talrivan.newaction.recruite.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.talrivan.newaction.R;
import com.talrivan.newaction.api.ActionApi;
import com.talrivan.newaction.api.ActionRequestCallback;
import com.talrivan.newaction.base.BaseActivity;
import com.talrivan.newaction.legacy.adapters.ActorChooseAdapter;
import com.talrivan.newaction.legacy.models.ActorModel;
import com.talrivan.newaction.recruite.RecruitPostConstant;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 发布招募：选择剧本里的角色（我的角色 / 对手角色），返回 key_choose_role
 */
public class RoleSelectActivity extends BaseActivity {

    private ActorChooseAdapter adapter;
    private int currentOppRoleId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_refresh);
        // A missing drama id falls back to 0 and is sent to the request unchanged.
        int dramaId = getIntent().getIntExtra(RecruitPostConstant.PARAM_DRAMA_ID, 0);
        initTitlebar(getIntent().getStringExtra(RecruitPostConstant.PARAM_DRAMA_NAME));
        // 另一方已选的角色不能再选
        currentOppRoleId = getIntent().getIntExtra(RecruitPostConstant.PARAM_CURRENT_OPP_ROLE_ID, 0);
        // With the default 0 for the opponent role id, only a role whose id is 0 is filtered out
        // of the list.
        ListView listView = findViewById(R.id.list_view);
        adapter = new ActorChooseAdapter(this, R.layout.actor_choose_item);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.putExtra(RecruitPostConstant.KEY_CHOOSE_ROLE, adapter.getItem(position));
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        ActionApi.getAllactionRoles(dramaId, new ActionRequestCallback() {
            @Override
            public void onCallBackArray(JSONArray jsonArray) {
                // An element that fails to parse is logged and skipped, so one bad entry does not
                // stop the remaining roles from loading.
                for (int i = 0; i < jsonArray.length(); i++) {
                    ActorModel actorModel = new ActorModel();
                    try {
                        actorModel.initWithJsonObject(jsonArray.getJSONObject(i));
                    } catch (JSONException e) {
                        e.printStackTrace();
                        continue;
                    }
                    if (actorModel.getId() != currentOppRoleId) {
                        adapter.addItemNoRefresh(actorModel);
                    }
                }
                // Items are added without a refresh inside the loop, so the list redraws once
                // after the whole batch.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onSuccess() {
            }

            // On failure nothing is shown and the list stays empty.
            @Override
            public void onFailure(int errorCode) {
            }
        });
    }
}
