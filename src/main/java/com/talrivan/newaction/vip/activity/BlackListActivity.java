/*
 * Shows the user's blacklist and lets entries be removed from it. onCreate builds the adapter,
 * registers this activity as the adapter's listener and loads the list from the server. A remove
 * request from a row goes to the server, and the row is dropped locally only after the server
 * answers with success, so the list is never reloaded.
 */
package com.talrivan.newaction.vip.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.talrivan.newaction.R;
import com.talrivan.newaction.api.ActionApi;
import com.talrivan.newaction.appstart.callback.ModelCallback;
import com.talrivan.newaction.base.BaseActivity;
import com.talrivan.newaction.callback.SingleModelCallback;
import com.talrivan.newaction.vip.adapter.BlackListAdapter;
import com.talrivan.newaction.vip.vo.BlackListVo;

import java.util.List;

/**
 * 我的黑名单
 */
public class BlackListActivity extends BaseActivity implements BlackListAdapter.OnBlackListAdapterListener {

    /**
     * Created in onCreate before loadBlackList runs, because both callbacks below use it.
     */
    private BlackListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_refresh);
        initTitlebar("黑名单");
        ListView listView = findViewById(R.id.list_view);
        adapter = new BlackListAdapter(this, R.layout.item_black_list);
        adapter.setListener(this);
        listView.setAdapter(adapter);
        loadBlackList();
    }

    private void loadBlackList() {
        ActionApi.loadBlackList(new ModelCallback<BlackListVo>(this, new TypeToken<List<BlackListVo>>() {
        }.getType()) {
            @Override
            public void onResponse(List<BlackListVo> list) {
                // Clearing first keeps a repeated load from appending a second copy of every
                // entry.
                adapter.clear();
                adapter.addItemList(list);
            }
        });
    }

    @Override
    public void onRemoveFromBlackList(final BlackListVo vo) {
        ActionApi.removeFromBlackList(vo.getId(), new SingleModelCallback(this) {
            @Override
            public void onSuccess() {
                // Only the local row is removed, inside onSuccess, so a request that does not
                // succeed leaves the shown list as it was.
                adapter.removeItem(vo);
            }
        });
    }
}
