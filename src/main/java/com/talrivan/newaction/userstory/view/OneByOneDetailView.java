/*
 * Shows the details of one one-to-one question as a ListView of messages under two header views.
 * The constructor adds a divider and a header, reuses the header's title fields and hides its
 * actor area. updateUI then fills the adapter from a OneByOneDetailVO.
 */
package com.talrivan.newaction.userstory.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talrivan.newaction.R;
import com.talrivan.newaction.base.BaseView;
import com.talrivan.newaction.legacy.message.db.ActionMessage;
import com.talrivan.newaction.userstory.adapter.OneByOneMessageListAdapter;
import com.talrivan.newaction.userstory.datavo.OneByOneDetailVO;

import java.util.ArrayList;
import java.util.List;

/**
 * 查看一对一提问详情界面
 */
public class OneByOneDetailView extends BaseView {

    public ListView listView;
    private final OneByOneMessageListAdapter adapter;
    private final List<ActionMessage> actionMessageList = new ArrayList<>();
    private final TextView tvTitle;
    private final TextView actionTrueName;
    public OneByOneDetailView(Context context) {
        super(context);
        listView = (ListView) findViewById(R.id.share_listview);
        // The views are inflated with no parent, so they are not attached to any ViewGroup when
        // they are added as list headers.
        View divider = LayoutInflater.from(context).inflate(R.layout.view_chat_divider, null);
        View header = LayoutInflater.from(context).inflate(R.layout.item_drama_top_new, null);
        header.findViewById(R.id.drama_actor_layout).setVisibility(View.GONE);
        tvTitle = header.findViewById(R.id.action_name);
        actionTrueName = header.findViewById(R.id.action_name_true);
        actionTrueName.setVisibility(View.VISIBLE);
        // Clicks on the action name go to this view's own onClick handler.
        actionTrueName.setOnClickListener(this);
        // The adapter starts with an empty list and gets its data only when updateUI runs.
        adapter = new OneByOneMessageListAdapter(context,new ArrayList<>(),0,null);
        listView.setAdapter(adapter);
        // Headers appear in the order they are added, so the divider sits above the title header.
        listView.addHeaderView(divider);
        listView.addHeaderView(header);
    }

    public void updateUI(OneByOneDetailVO response) {
        // Clearing first makes each call replace the messages instead of adding to them.
        actionMessageList.clear();
        actionMessageList.addAll(ActionMessage.parseFromUserOneByOneVo(response.messages));
        adapter.refreshShareList(actionMessageList);
        // The adapter receives both the parsed ActionMessage list and the raw response messages.
        adapter.refreshList(response.messages);
        actionTrueName.setText(response.actionName);
        tvTitle.setText(response.title);
    }
}
