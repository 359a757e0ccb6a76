/*
 * Loads background images from ActionApi.getBgImageList into a list and returns the tapped
 * BackgroundImageVO under "image" with RESULT_OK. Selection finishes the screen at once, and the
 * list holds only the items the single response added.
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
import com.talrivan.newaction.base.BaseActivity;
import com.talrivan.newaction.userinfo.adapter.BackgroundImageChooseAdapter;
import com.talrivan.newaction.userinfo.vo.BackgroundImageVO;

import java.util.List;

/**
 * 选择个人主页背景图，返回 image
 */
public class ChooseBackgroundImageActivity extends BaseActivity {

    private BackgroundImageChooseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_refresh);
        initTitlebar("选择背景图");
        ListView listView = findViewById(R.id.list_view);
        adapter = new BackgroundImageChooseAdapter(this, R.layout.item_background_image);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // The caller reads the choice back from the "image" extra of the result intent.
                intent.putExtra("image", adapter.getItem(position));
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        // Only page 1 is requested; no further pages are loaded here.
        ActionApi.getBgImageList(1, new ModelCallback<BackgroundImageVO>(this, new TypeToken<List<BackgroundImageVO>>() {
        }.getType()) {
            @Override
            public void onResponse(List<BackgroundImageVO> list) {
                adapter.addItemList(list);
            }
        });
    }
}
