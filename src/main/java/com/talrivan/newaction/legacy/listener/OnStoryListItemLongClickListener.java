/*
 * Shows admin actions when a story entry is long pressed. A chooser dialog offers three things:
 * toggling the story's recommend flag, editing it in AddStoryActivity, or deleting it after a
 * confirmation dialog. Entries with id -1 and contexts that are not a BaseActivity get no dialog.
 * The toggle flips the flag on the in-memory model first and then sends the new value through
 * ActionApi. Both the toggle and the delete report success with a toast via a SingleModelCallback
 * bound to the activity.
 */
package com.talrivan.newaction.legacy.listener;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import androidx.fragment.app.FragmentActivity;

import com.talrivan.newaction.R;
import com.talrivan.newaction.activities.AddStoryActivity;
import com.talrivan.newaction.api.ActionApi;
import com.talrivan.newaction.base.BaseActivity;
import com.talrivan.newaction.callback.SingleModelCallback;
import com.talrivan.newaction.commons.tools.ToastUtils;
import com.talrivan.newaction.legacy.models.StoryUIModel;
import com.talrivan.newaction.widget.dialog.ActionChooseDialog;
import com.talrivan.newaction.widget.dialog.ActionDialog;

/**
 * 剧本信息列表长按，弹出管理操作
 */
public class OnStoryListItemLongClickListener implements AdapterView.OnItemLongClickListener {

    private final Context context;
    // 选择列表弹窗
    private ActionChooseDialog actionDialog;
    private final int actionid;
    private final String bg_icon;
    private final String drama_desc;

    /**
     * Takes a FragmentActivity but stores it as a Context. adminStory later requires it to be a
     * BaseActivity, and the API callbacks cast it to one.
     */
    public OnStoryListItemLongClickListener(FragmentActivity context, int actionid, String bg_icon, String drama_desc) {
        this.context = context;
        this.actionid = actionid;
        this.bg_icon = bg_icon;
        this.drama_desc = drama_desc;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
        StoryUIModel model = (StoryUIModel) adapterView.getItemAtPosition(i);
        if (model.getId() == -1) {
            // Both branches return false, so the long press is never marked as handled.
            return false;
        } else {
            adminStory(model);
            return false;
        }
    }

    private void editStory(StoryUIModel model) {
        // 管理员编辑剧本内容
        Intent intent = new Intent(context, AddStoryActivity.class);
        //编辑需要的一些常规信息
        intent.putExtra("actionId", ((BaseActivity) context).getIntent().getIntExtra("actionId", 0));
        // The id extra carries actionplayid, which the API calls also use, not the entry's id.
        intent.putExtra("id", model.getActionplayid());
        intent.putExtra("title", model.getTitle());
        intent.putExtra("content", model.getContent());
        intent.putExtra("tags", model.getTags());
        intent.putExtra("roleId1", model.getRole1());
        intent.putExtra("roleId2", model.getRole2());
        context.startActivity(intent);
    }

    private void adminStory(final StoryUIModel model) {
        // 当前环境必须是BaseActivity的子类才能使用
        if (!(context instanceof BaseActivity)) return;
        actionDialog = new ActionChooseDialog(context).setTitle(R.string.operate);
        // The label follows the current flag: 0 shows the set-to-hot text, and any other value
        // shows the cancel text.
        int isrecommend = model.getIsrecommend() == 0 ? R.string.set_to_hot : R.string.cancel_to_hot;
        actionDialog.addItem(isrecommend, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //先在本地切换推荐状态
                if (model.getIsrecommend() == 1) {
                    model.setIsrecommend(0);
                } else {
                    model.setIsrecommend(1);
                }
                setStoryToHot(model.getActionplayid(), model.getIsrecommend());
            }
        }).addItem(R.string.edit, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editStory(model);
            }
        }).addItem(R.string.delete, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 二次弹窗提示用户
                deleteStoryDialog(model.getActionplayid());
            }
        }, true);
    }

    private void deleteStoryDialog(final int id) {
        ActionDialog dialog = new ActionDialog(context);
        dialog.setBigTitle(R.string.delete_sure);
        dialog.setContentRes(R.string.are_u_sure_to_delete_this_story);
        dialog.setOkClickListener(R.string.sure, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteThisStory(id);
            }
        });
        dialog.setCancelClickListener(R.string.cancel, null);
    }

    private void setStoryToHot(int actionPlayId, int isrecommend) {
        // Only onSuccess is overridden here, so a toast appears only on success.
        ActionApi.setStoryToHot(actionPlayId, isrecommend, new SingleModelCallback((BaseActivity) context) {
            @Override
            public void onSuccess() {
                ToastUtils.makeToast(R.string.set_success);
            }
        });
    }

    private void deleteThisStory(int actionPlayId) {
        // A successful delete only shows a toast, and this class does not remove the entry from
        // the list's data.
        ActionApi.deleteStory(actionPlayId, new SingleModelCallback((BaseActivity) context) {
            @Override
            public void onSuccess() {
                ToastUtils.makeToast(R.string.delete_success);
            }
        });
    }
}
