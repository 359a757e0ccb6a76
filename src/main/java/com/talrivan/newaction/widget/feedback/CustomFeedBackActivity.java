/*
 * Shows a feedback conversation screen, with a header greeting built from the "title" extra above
 * a list that reloads on send, pull-to-refresh and first open. onCreate sets the layout and title
 * bar, then initComp calls initView to look up the views and read the stored user before it
 * creates the adapter and attaches the header. The send button, the swipe-refresh listener and
 * initComp itself all end in sync(), and mHandler is the route by which a send asks the list to
 * redraw.
 */
package com.talrivan.newaction.widget.feedback;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.talrivan.newaction.R;
import com.talrivan.newaction.base.BaseActivity;
import com.talrivan.newaction.legacy.cache.ActionCache;
import com.talrivan.newaction.legacy.manager.ActionUserInfoDb;
import com.talrivan.newaction.legacy.models.MineModel;
import com.talrivan.newaction.widget.LXSwipeRefreshLayout;

public class CustomFeedBackActivity extends BaseActivity {
    private final String TAG = CustomFeedBackActivity.class.getName();
    String title = "";
    String usericon;
    private Context mContext;
    private LXSwipeRefreshLayout mSwipeRefreshLayout;
    private ListView mListView;
    private ReplyAdapter adapter;
    private EditText inputEdit;
    private ImageView sendBtn;

    private String userName;

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the activity, which is
     * the main thread. Every message, whatever it holds, only redraws the list, so adapter must
     * already exist when the first message arrives; initComp sets it before any listener can fire.
     */
    private final Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            adapter.notifyDataSetChanged();
        };
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The starting Intent must carry a "title" string, because initComp calls title.equals on
        // it without a null check.
        title = getIntent().getStringExtra("title");
        setContentView(R.layout.activity_custom_feedback);
        initTitlebar(title, true);
        initComp();
    }

    /**
     * The order matters: initView must run first because it assigns mListView, which the header
     * and adapter code below use.
     */
    protected void initComp() {
        mContext = this;
        initView();
        adapter = new ReplyAdapter();

        this.getLayoutInflater();
        View mV = LayoutInflater.from(this).inflate(R.layout.view_welcome, null);
        ImageView avatar = mV.findViewById(R.id.avatar);
        TextView txt = mV.findViewById(R.id.txt);
        TextView role_name = mV.findViewById(R.id.role_name);
        avatar.setImageResource(R.drawable.icon_feedback);
        role_name.setText(R.string.secretary);
        // The feedback greeting is used only when the title exactly matches the feedback string
        // resource; any other title gets the post greeting.
        if(title.equals(getString(R.string.feedback))){
            txt.setText(getString(R.string.welcome_feedback));
        }else{
            txt.setText(getString(R.string.welcome_post));
        }
        // The header is added before setAdapter, which ListView on older platform versions
        // requires.
        mListView.addHeaderView(mV);
        mListView.setAdapter(adapter);
        ActionCache.getInstance().haveNewFeedBack(false);
        sync();
    }

    private void initView() {

        // If no stored user exists, usericon and userName stay null.
        MineModel userInfo = ActionUserInfoDb.getInstance().getMineModel();
        if (null != userInfo) {
            usericon = userInfo.getAvatar();
            userName = userInfo.getNickname();
        }
        mListView = findViewById(R.id.fb_reply_list);
        mListView.requestFocus();
        mListView.setFocusable(true);
        sendBtn = findViewById(R.id.fb_send_btn);
        inputEdit = findViewById(R.id.fb_send_content);
        mSwipeRefreshLayout = (LXSwipeRefreshLayout) this.findViewById(R.id.fb_reply_refresh);
        sendBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The text is read and the field cleared before the emptiness check, so even blank
                // input is cleared, but only non-empty text redraws the list and syncs.
                String sendStr = inputEdit.getText().toString();
                inputEdit.getEditableText().clear();
                if (!TextUtils.isEmpty(sendStr)) {
                    // Sending through mHandler queues the redraw to run after this click handler
                    // returns, not inline.
                    mHandler.sendMessage(new Message());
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

     private void sync(){
    }


    class ReplyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return 0;
        }

        @Override
        public Object getItem(int arg0) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            // Item ids are the row positions themselves, so they are not stable across data
            // changes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            return convertView;
        }

    }



}
