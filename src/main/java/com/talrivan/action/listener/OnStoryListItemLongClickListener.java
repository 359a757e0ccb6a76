/*
 * Handles a long press on a story row by opening an admin menu when the host is a BaseActivity.
 * Rows with id -1 are ignored. The menu can flip the story's hot flag and send the new value
 * through ActionApi. It can also open AddStoryActivity with the story's fields, or ask for
 * confirmation and then delete the story through ActionApi. Server callbacks only show a success
 * toast.
 */
package com.talrivan.action.listener;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;

import com.talrivan.action.R;
import com.talrivan.action.activities.AddStoryActivity;
import com.talrivan.action.api.ActionApi;
import com.talrivan.action.base.BaseActivity;
import com.talrivan.action.models.StoryUIModel;
import com.talrivan.action.widget.dialog.ActionChooseDialog;
import com.talrivan.action.widget.dialog.ActionDialog;
import com.talrivan.newaction.callback.SingleModelCallback;
import com.talrivan.newaction.commons.tools.ToastUtils;

/**
 * 故事列表item长按事件
 */
public class OnStoryListItemLongClickListener implements AdapterView.OnItemLongClickListener {
    private Context context;
    private int actionid;
    private String bg_icon;
    private String drama_desc;
    /**
     * Holds the most recently built menu; each long press replaces it.
     */
    private ActionChooseDialog actionDialog;

    /**
     * Accepts any FragmentActivity, but the menu is only built when it is also a BaseActivity.
     */
    public OnStoryListItemLongClickListener(FragmentActivity context, int actionid, String bg_icon, String drama_desc) {
        this.context = context;
        this.actionid = actionid;
        this.bg_icon = bg_icon;
        this.drama_desc = drama_desc;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        StoryUIModel storyModel = (StoryUIModel) parent.getItemAtPosition(position);
        // Both paths return false, so the long press is reported as not consumed.
        if (storyModel.getId() == -1) {
            return false;
        }
        adminStory(storyModel);
        return false;
    }

    private void editStory(StoryUIModel storyUIModel) {
        Intent intent = new Intent(context, AddStoryActivity.class);
        // The action id comes from the host activity's "actionId" intent extra (0 if absent), not
        // from the actionid field.
        intent.putExtra("actionId", ((BaseActivity) context).getIntent().getIntExtra("actionId", 0));
        // The story is identified to the editor by its actionplayid under the "id" key.
        intent.putExtra("id", storyUIModel.getActionplayid());
        intent.putExtra("title", storyUIModel.getTitle());
        intent.putExtra("content", storyUIModel.getContent());
        intent.putExtra("tags", storyUIModel.getTags());
        intent.putExtra("roleId1", storyUIModel.getRole1());
        intent.putExtra("roleId2", storyUIModel.getRole2());
        context.startActivity(intent);
    }

    private void adminStory(final StoryUIModel model) {
        // Later steps cast context to BaseActivity, so any other host gets no menu.
        if (!(context instanceof BaseActivity)) {
                return;
        }
        actionDialog = new ActionChooseDialog(context).setTitle(R.string.operate);
        // The label reflects the current state: 0 offers setting the story hot, and any other
        // value offers cancelling it.
        int hotRes = model.getIsrecommend() == 0 ? R.string.set_to_hot : R.string.cancel_to_hot;
        actionDialog.addItem(hotRes, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips the flag on the shared model before the request: 1 becomes 0, and anything
                // else becomes 1. From 0, the value sent is 1.
                if (model.getIsrecommend() == 1) {
                    model.setIsrecommend(0);
                } else {
                    model.setIsrecommend(1);
                }
                setStoryToHot(model.getActionplayid(), model.getIsrecommend());
            }
        }).addItem(R.string.edit, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editStory(model);
            }
        }).addItem(R.string.delete, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteStoryDialog(model.getActionplayid());
            }
        }, true);

    }

    /**
     * Deletion only happens through the confirm button; cancel has no listener.
     */
    private void deleteStoryDialog(final int id) {
        ActionDialog actionDialog = new ActionDialog(context);
        actionDialog.setBigTitle(R.string.delete_sure);
        actionDialog.setContentRes(R.string.are_u_sure_to_delete_this_story);
        actionDialog.setOkClickListener(R.string.sure, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteThisStory(id);
            }
        });
        actionDialog.setCancelClickListener(R.string.cancel, null);
    }

    private void setStoryToHot(final int actionplayid, final int isrecommend) {
        // The callback is bound to the host BaseActivity, and on success it only shows a toast.
        ActionApi.setStoryToHot(actionplayid, isrecommend, new SingleModelCallback((BaseActivity) context) {
            @Override
            public void onSuccess() {
                ToastUtils.makeToast(R.string.set_success);
            }
        });
    }

    private void deleteThisStory(final int id) {
        // Sends the story's actionplayid to delete and shows a toast on success.
        ActionApi.deleteStory(id, new SingleModelCallback((BaseActivity) context) {
            @Override
            public void onSuccess() {
                ToastUtils.makeToast(R.string.delete_success);
            }
        });
    }

}
