/*
 * Shows a one-to-one question input screen built on SelfActPostView, adding a list of users to
 * notify. The notify list is kept in dataList, which the AtUsersAdapter shares, so every change is
 * followed by notifyDataSetChanged. tv_notify_who is shown when users are added and hidden once
 * the list is empty. Delete requests from the adapter reach the caller through
 * InputOneByOneListener, and the caller is expected to call deleteAtInfo.
 */
package com.talrivan.newaction.userstory.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.talrivan.newaction.R;
import com.talrivan.newaction.appstart.datamodel.UserInfoVo;
import com.talrivan.newaction.legacy.models.ActorModel;
import com.talrivan.newaction.selfact.view.SelfActPostView;
import com.talrivan.newaction.userstory.adapter.AtUsersAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 动篇一对一提问界面
 */
public class InputOneByOneView extends SelfActPostView {

    private final AtUsersAdapter atUsersAdapter;
    /**
     * Owned here and passed by reference to the adapter, so changes are visible to it without
     * copying.
     */
    private final List<UserInfoVo> dataList = new ArrayList<>();
    private final RecyclerView rv_at;
    private final TextView tv_notify_who;

    public InputOneByOneView(Context context) {
        super(context);
        rv_at = (RecyclerView) findViewById(R.id.rv_at);
        tv_notify_who = (TextView) findViewById(R.id.tv_notify_who);
        atUsersAdapter = new AtUsersAdapter(context, dataList);
        rv_at.setAdapter(atUsersAdapter);
    }

    public void show(ActorModel actorModel) {
        Glide.with(mActivity).load(actorModel.getAvatar()).apply(
                new RequestOptions().dontAnimate()).into(img_role);
        tv_role_name.setText(actorModel.getName());
    }

    public void setInputOneByOneListener(InputOneByOneListener listener) {
        atUsersAdapter.setInputOneByOneListener(listener);
    }

    public interface InputOneByOneListener {
        void onDeleteAt(UserInfoVo userInfoVo);
    }

    public void setContent(String s) {
        et_content.setText(s);
        // Moves the cursor to the end, so s must not be null.
        et_content.setSelection(s.length());
    }

    public void updateAtInfo(UserInfoVo userInfoVo) {
        // The duplicate check uses UserInfoVo's equals; a user already present adds neither text
        // nor a row.
        if (!dataList.contains(userInfoVo)){
            et_content.append(userInfoVo.nickname);
            dataList.add(userInfoVo);
            atUsersAdapter.notifyDataSetChanged();
            tv_notify_who.setVisibility(View.VISIBLE);
        }
    }

    public void updateAtInfo(ArrayList<UserInfoVo> userInfoVo) {
        // Unlike the single-user overload, this has no contains check and appends no nickname to
        // the content.
        dataList.addAll(userInfoVo);
        atUsersAdapter.notifyDataSetChanged();
        tv_notify_who.setVisibility(View.VISIBLE);
    }

    public void deleteAtInfo(UserInfoVo userInfoVo) {
        dataList.remove(userInfoVo);
        atUsersAdapter.notifyDataSetChanged();
        if (dataList.isEmpty()){
            tv_notify_who.setVisibility(View.GONE);
        }
    }

    public ArrayList<UserInfoVo> getUsers() {
        // Returns the live backing list, so caller changes skip notifyDataSetChanged.
        return (ArrayList<UserInfoVo>) dataList;
    }
}
