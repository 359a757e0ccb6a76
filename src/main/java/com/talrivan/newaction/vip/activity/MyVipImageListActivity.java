/*
 * Lists the VIP user's custom images and works as a picker. Tapping a row returns that item to the
 * caller under the "result" extra with RESULT_OK and closes the screen. The right title button
 * starts an image upload through the base class. When the upload reports a URL, the image is
 * registered on the server and the whole list is loaded again. A delete request from a row removes
 * that row locally once the server call succeeds.
 */
package com.talrivan.newaction.vip.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.talrivan.newaction.R;
import com.talrivan.newaction.api.ActionApi;
import com.talrivan.newaction.appstart.callback.ModelCallback;
import com.talrivan.newaction.base.BaseAvatarUploadActivity;
import com.talrivan.newaction.callback.SingleModelCallback;
import com.talrivan.newaction.legacy.message.utils.FilesUploadUtil;
import com.talrivan.newaction.vip.adapter.MyVipImageListAdapter;
import com.talrivan.newaction.vip.vo.MyVipImageListVo;

import java.util.List;

/**
 * VIP：我的剧本图片，选一张返回（result）
 */
public class MyVipImageListActivity extends BaseAvatarUploadActivity implements MyVipImageListAdapter.OnMyVipImageAdapterListener {

    /**
     * Shared by the item click handler, the load callback and the delete callback, so it must
     * exist before loadImageList is called.
     */
    private MyVipImageListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_refresh);
        initTitlebar(R.string.all_image);
        initRightTitle(R.string.select_avatar, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the image file type from FilesUploadUtil into the base class upload flow,
                // which later calls onAvatarUpLoadSuccess with the resulting URL.
                selectAvatar(FilesUploadUtil.FileType.剧本图片.type);
            }
        });
        ListView listView = findViewById(R.id.list_view);
        adapter = new MyVipImageListAdapter(this, R.layout.item_my_vip_image_list);
        adapter.setListener(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // The position is used directly as the adapter index, since this screen adds no
                // header views to the list.
                intent.putExtra("result", adapter.getItem(position));
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        loadImageList();
    }

    private void loadImageList() {
        ActionApi.loadVipImageList(new ModelCallback<MyVipImageListVo>(this, new TypeToken<List<MyVipImageListVo>>() {
        }.getType()) {
            @Override
            public void onResponse(List<MyVipImageListVo> list) {
                // Clear before adding, because this runs again after every upload and would
                // otherwise duplicate the existing rows.
                adapter.clear();
                adapter.addItemList(list);
            }
        });
    }

    @Override
    public void onAvatarUpLoadSuccess(String avatarUrl) {
        // The uploaded URL must first be recorded on the server. Only then does the reload return
        // the new image.
        ActionApi.createActionImg(avatarUrl, new SingleModelCallback(this) {
            @Override
            public void onSuccess() {
                loadImageList();
            }
        });
    }

    @Override
    public void onDeleteImageClick(final MyVipImageListVo vo) {
        ActionApi.deleteVipImage(vo, new SingleModelCallback(this) {
            @Override
            public void onSuccess() {
                // Deletion edits the adapter in place instead of reloading, unlike an upload,
                // which reloads.
                adapter.removeItem(vo);
            }
        });
    }
}
