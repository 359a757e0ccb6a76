/*
 * Shows the VIP user's custom role avatars through a separate view object that is fed from a view
 * model. The avatar the user picks is returned to the caller under the "result" extra. The right
 * title button toggles the view's edit mode. Uploads go through the base class. After a successful
 * upload or delete, the full list is fetched again rather than edited in place, so the view
 * follows what the server holds.
 */
package com.talrivan.newaction.vip.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.talrivan.newaction.R;
import com.talrivan.newaction.api.ActionApi;
import com.talrivan.newaction.appstart.callback.ModelCallback;
import com.talrivan.newaction.base.BaseAvatarUploadActivity;
import com.talrivan.newaction.callback.SingleModelCallback;
import com.talrivan.newaction.legacy.message.utils.FilesUploadUtil;
import com.talrivan.newaction.vip.view.MyVipRoleListView;
import com.talrivan.newaction.vip.viewmodel.MyVipRoleListViewModel;
import com.talrivan.newaction.vip.vo.MyVipRoleListResponseVo;
import com.talrivan.newaction.vip.vo.MyVipRoleListVo;

/**
 * VIP：我的自定义角色头像，选一个返回（result）
 */
public class MyVipRoleListActivity extends BaseAvatarUploadActivity implements MyVipRoleListView.OnMyVipRoleListViewListener {

    private MyVipRoleListView view;
    private MyVipRoleListViewModel viewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_vip_role_list);
        initTitlebar(R.string.my_role);
        initRightTitle(R.string.manage, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips the current mode, so the same button both enters and leaves edit
                // mode.
                view.setInEditMode(!view.isInEditMode());
            }
        });
        // The view must exist before loadRoleList runs, because the response callback calls
        // view.setShow on it.
        view = new MyVipRoleListView(this);
        view.setListener(this);
        viewModel = new MyVipRoleListViewModel();
        loadRoleList();
    }

    private void loadRoleList() {
        ActionApi.loadVipRoleList(new ModelCallback<MyVipRoleListResponseVo>(this, MyVipRoleListResponseVo.class) {
            @Override
            public void onResponse(MyVipRoleListResponseVo responseVo) {
                // The response wraps the list. Only getUserRoleAvatars is kept in the view model
                // before the model is handed to the view.
                viewModel.setMyVipRoleListVoList(responseVo.getUserRoleAvatars());
                view.setShow(viewModel);
            }
        });
    }

    @Override
    public void onUploadClick() {
        selectAvatar(FilesUploadUtil.FileType.角色图片.type);
    }

    @Override
    public void onAvatarUpLoadSuccess(String avatarUrl) {
        ActionApi.createVipRoleAvatar(avatarUrl, new SingleModelCallback(this) {
            @Override
            public void onSuccess() {
                // The list is reloaded so the new avatar appears with the id the server assigned
                // to it.
                loadRoleList();
            }
        });
    }

    @Override
    public void onDeleteVipRole(MyVipRoleListVo roleListVo) {
        ActionApi.deleteRoleAvatar(roleListVo.getId(), new SingleModelCallback(this) {
            @Override
            public void onSuccess() {
                // Unlike the image list, a deletion here reloads from the server instead of
                // removing the item locally.
                loadRoleList();
            }
        });
    }

    @Override
    public void onRoleChecked(MyVipRoleListVo roleListVo) {
        Intent intent = new Intent();
        // The caller reads the picked avatar from the "result" extra, and RESULT_OK marks that a
        // pick was made.
        intent.putExtra("result", roleListVo);
        setResult(RESULT_OK, intent);
        finish();
    }
}
