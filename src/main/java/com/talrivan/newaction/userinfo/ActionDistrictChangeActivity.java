/*
 * Shows the two zones as a single-choice list and pre-checks the one matching the cached current
 * district. A tap sends the chosen zone to the server. Only after that request succeeds does the
 * code update the stored MineModel and mark the zone as set in the cache. It then either opens
 * MainActivity for first-time setup or returns RESULT_OK. Rows and ZONES are matched by position,
 * so the label array and ZONES must stay in the same order.
 */
package com.talrivan.newaction.userinfo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.talrivan.newaction.R;
import com.talrivan.newaction.activities.MainActivity;
import com.talrivan.newaction.api.ActionApi;
import com.talrivan.newaction.base.BaseActivity;
import com.talrivan.newaction.callback.SingleModelCallback;
import com.talrivan.newaction.config.ActionConstant;
import com.talrivan.newaction.legacy.cache.ActionCache;
import com.talrivan.newaction.legacy.manager.ActionUserInfoDb;
import com.talrivan.newaction.legacy.models.MineModel;

/**
 * 选择分区（演绎分区 / 玩乐分区）；firstSet 为首次设置，设置后进入首页
 */
public class ActionDistrictChangeActivity extends BaseActivity {

    /**
     * Index 0 and 1 line up with the "演绎分区" and "玩乐分区" labels given to the adapter.
     */
    private static final ActionConstant.Zone[] ZONES = {ActionConstant.Zone.演绎, ActionConstant.Zone.玩乐};

    private boolean firstSet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_refresh);
        initTitlebar("选择分区");
        firstSet = getIntent().getBooleanExtra("firstSet", false);
        ListView listView = findViewById(R.id.list_view);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice,
                new String[]{"演绎分区", "玩乐分区"}));
        for (int i = 0; i < ZONES.length; i++) {
            // If the cached district matches neither zone, no row starts checked.
            if (ZONES[i].zone == ActionCache.getInstance().getCurrentDistrict()) {
                listView.setItemChecked(i, true);
            }
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Single-choice mode checks the tapped row right away, before the server answers.
                changeZone(ZONES[position].zone);
            }
        });
    }

    private void changeZone(final int zone) {
        ActionApi.changememberzone(zone, new SingleModelCallback(this) {
            @Override
            public void onSuccess() {
                MineModel mineModel = ActionUserInfoDb.getInstance().getMineModel();
                // The stored profile is updated only when one exists; the cache flag is set either
                // way.
                if (mineModel != null) {
                    mineModel.setCurrent_zone(zone);
                    ActionUserInfoDb.getInstance().save(mineModel);
                }
                ActionCache.getInstance().setSetZone(true);
                if (firstSet) {
                    Intent intent = new Intent(ActionDistrictChangeActivity.this, MainActivity.class);
                    // If MainActivity is already in the task, the activities above it are cleared;
                    // finish then removes this screen as well.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else {
                    // The non-first-time caller receives RESULT_OK with no data.
                    setResult(RESULT_OK);
                }
                finish();
            }
        });
    }
}
