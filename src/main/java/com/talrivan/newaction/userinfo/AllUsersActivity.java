/*
 * Loads a user list from ActionApi.getAllUsers and returns the tapped UserInfoVo to the caller
 * under "data" with RESULT_OK. The list only holds what the response added, so taps before it
 * arrives have nothing to select.
 */
package com.talrivan.newaction.userinfo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.talrivan.newaction.R;
import com.talrivan.newaction.api.ActionApi;
import com.talrivan.newaction.appstart.callback.ModelCallback;
import com.talrivan.newaction.appstart.datamodel.UserInfoVo;
import com.talrivan.newaction.base.BaseActivity;
import com.talrivan.newaction.userinfo.adapter.AllUserAdapter;

import java.util.List;

/**
 * 选择要@的用户，返回 data
 */
public class AllUsersActivity extends BaseActivity {

    private AllUserAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_refresh);
        initTitlebar("选择用户");
        ListView listView = findViewById(R.id.list_view);
        adapter = new AllUserAdapter(this, R.layout.item_all_user);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.putExtra("data", adapter.getItem(position));
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        // Only the first page is requested, with an empty string as the second argument; no
        // further pages are loaded on this screen.
        ActionApi.getAllUsers(1, "", new ModelCallback<UserInfoVo>(this, new TypeToken<List<UserInfoVo>>() {
        }.getType()) {
            @Override
            public void onResponse(List<UserInfoVo> list) {
                adapter.addItemList(list);
            }
        });
    }
}
