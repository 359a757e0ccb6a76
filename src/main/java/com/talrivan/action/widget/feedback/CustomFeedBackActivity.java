/*
 * A feedback chat screen: it reads a title from the launching intent, puts a welcome header on the
 * reply list, and clears the cached new-feedback flag. The send button and pull-to-refresh both
 * call sync, and sending also posts a message whose handler refreshes the adapter. initView must
 * run before the header is added, because it assigns mListView.
 */
package com.talrivan.action.widget.feedback;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talrivan.action.R;
import com.talrivan.action.base.BaseActivity;
import com.talrivan.action.cache.ActionCache;
import com.talrivan.action.manager.ActionUserInfoDb;
import com.talrivan.action.models.MineModel;
import com.talrivan.action.widget.LXSwipeRefreshLayout;

public class CustomFeedBackActivity extends BaseActivity{
    private final String TAG = CustomFeedBackActivity.class.getName();

    private ReplyAdapter adapter;
    private LXSwipeRefreshLayout mSwipeRefreshLayout;
    private EditText inputEdit;
    private ImageView sendBtn;
    private ListView mListView;
    String usericon;
    private String userName;
    private Context mContext;
    //标题
    String title = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The intent must carry a "title" extra, because initComp calls equals on this value.
        title = getIntent().getStringExtra("title");
        setContentView(R.layout.activity_custom_feedback);
        initTitlebar(title, true);
        initComp();

    }

    protected void initComp() {
        mContext = this;
        initView();
        adapter = new ReplyAdapter();
        getLayoutInflater();
        View header = LayoutInflater.from(this).inflate(R.layout.view_welcome, null);
        ImageView imgv = (ImageView) header.findViewById(R.id.avatar);
        TextView txt = (TextView) header.findViewById(R.id.txt);
        TextView role_name = (TextView) header.findViewById(R.id.role_name);
        imgv.setImageResource(R.drawable.icon_feedback);
        role_name.setText(R.string.secretary);
        // Only an exact match with the feedback string gets the feedback greeting. Any other title
        // gets the post greeting.
        if (title.equals(getString(R.string.feedback))) {
            txt.setText(getString(R.string.welcome_feedback));
        } else {
            txt.setText(getString(R.string.welcome_post));
        }
        // The header is added before setAdapter because older ListView versions reject
        // addHeaderView once an adapter is set.
        mListView.addHeaderView(header);
        mListView.setAdapter(adapter);
        // Opening this screen counts as seeing new feedback, so the cached flag is reset.
        ActionCache.getInstance().haveNewFeedBack(false);
        sync();

    }
    private void initView(){
        // With no stored profile, usericon and userName stay null.
        MineModel mineModel = ActionUserInfoDb.getInstance().getMineModel();
        if(mineModel != null){
            usericon = mineModel.getAvatar();
            userName = mineModel.getNickname();
        }
        mListView = (ListView) findViewById(R.id.fb_reply_list);
        mListView.requestFocus();
        mListView.setFocusable(true);
        sendBtn = (ImageView) findViewById(R.id.fb_send_btn);
        inputEdit = (EditText) findViewById(R.id.fb_send_content);
        mSwipeRefreshLayout = (LXSwipeRefreshLayout) findViewById(R.id.fb_reply_refresh);

        sendBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String content = inputEdit.getText().toString();
                // The text was copied into content before clearing, so the clear does not affect
                // the check below.
                inputEdit.getEditableText().clear();
                // Empty input only clears the field; no message is sent and sync is not called.
                if (!TextUtils.isEmpty(content)) {
                    Message m = new Message();
                    // The message carries no data. It only makes the handler call
                    // notifyDataSetChanged on the thread that owns mHandler.
                    mHandler.sendMessage(m);
                    sync();
                }
            }
        });

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                sync();

            }
        });
        inputEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }
    /**
     * Backs the reply list. getCount returns zero, so the list shows only the welcome header.
     */
    class ReplyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return 0;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            // An item's id is its position.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            return convertView;
        }
    }
    private void sync() {
    }
    /**
     * The handler is created with the activity, so it is bound to that thread's looper, and it
     * ignores the message's fields.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            adapter.notifyDataSetChanged();
        }
    };

}
