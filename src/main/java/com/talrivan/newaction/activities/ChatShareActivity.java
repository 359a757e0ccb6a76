/*
 * Builds a preview screen from chat messages passed in the intent, listing only the checked ones
 * that are not system or gift messages. The list sits under a header showing both participants,
 * their roles and the action title, plus an optional description header. A three-item grid below
 * offers share, save and story creation. Share and save both render the list to an image on a
 * worker thread and report back through a main-looper Handler, which either toasts the saved path
 * or opens a share dialog. postStory bundles a title, the description and the kept messages and
 * posts them, closing the screen on success.
 */
package com.talrivan.newaction.activities;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.talrivan.newaction.R;
import com.talrivan.newaction.api.ActionApi;
import com.talrivan.newaction.api.ActionRequestCallback;
import com.talrivan.newaction.base.BaseActivity;
import com.talrivan.newaction.callback.SingleModelCallback;
import com.talrivan.newaction.commons.tools.ToastUtils;
import com.talrivan.newaction.legacy.adapters.ShareDialogAdapter;
import com.talrivan.newaction.legacy.adapters.ShareListAdapter;
import com.talrivan.newaction.legacy.message.db.ActionMessage;
import com.talrivan.newaction.legacy.models.ActionDetailModel;
import com.talrivan.newaction.legacy.models.ShareModel;
import com.talrivan.newaction.userstory.UserStoryVo;
import com.talrivan.newaction.utils.ScreenListViewShotUtil;
import com.talrivan.newaction.widget.dialog.ActionShareChatDialog;
import com.talrivan.newaction.widget.dialog.StoryTitleAddDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class ChatShareActivity extends BaseActivity {

    /**
     * Filled once in initViews with the messages kept for sharing; the same list feeds the adapter
     * and the story built in postStory.
     */
    private final List<ActionMessage> actionMessageList = new ArrayList<>();
    private ListView share_listview;
    private ShareListAdapter adapter;
    private GridView chat_share_grid;
    private ShareDialogAdapter gridAdapter;
    protected TextView usernameL;
    protected TextView usernameR;
    protected TextView rolenameL;
    protected TextView rolenameR;
    protected ImageView usericonL;
    protected ImageView usericonR;
    protected TextView actionName;
    protected TextView actionDesc;
    /**
     * Read from the intent (default false). When true, a second header with the description and
     * adder is added, the flag is passed to the screenshot utility, and postStory includes the
     * description text.
     */
    public boolean needTopDesc;
    private String adder;
    protected ImageView roleiconL;
    protected ImageView roleiconR;
    protected ScreenListViewShotUtil screenListViewShotUtil;
    /**
     * Raw intent array; each element is cast to ActionMessage in initViews, so every element must
     * be one.
     */
    private Object[] messages;
    private ActionDetailModel actionDetailModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_share);
        initTitlebar(R.string.share_list_preview);
        initRightTitle(R.string.back_to_play, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The fields below are populated only when the "messages" extra is present.
        if (getIntent().getExtras().get("messages") != null) {
            messages = (Object[]) getIntent().getExtras().get("messages");
            actionDetailModel = (ActionDetailModel) getIntent().getSerializableExtra("actionDetailModel");
            needTopDesc = getIntent().getBooleanExtra("needTopDesc", false);
            adder = getIntent().getStringExtra("adder");
        }
        initViews();
    }

    private void initViews() {
        // Selection flags are cleared on each kept message so the adapter shows them as plain
        // rows. Checked system and gift messages are dropped. For example, three checked messages
        // where one is a gift yield a two-row list.
        for (int i = 0; i < messages.length; i++) {
            ActionMessage messageBean = (ActionMessage) messages[i];
            if (messageBean.isChecked() && messageBean.getType() != ActionMessage.Type.SYSTEM
                    && messageBean.getType() != ActionMessage.Type.GIFT) {
                messageBean.setInCheckMode(false);
                messageBean.setChecked(false);
                //如果消息被选中 而且 不是系统消息或礼物消息 把它记录下来
                actionMessageList.add(messageBean);
            }
        }
        share_listview = (ListView) findViewById(R.id.share_listview);
        // The adapter starts empty and receives the filtered list through refreshShareList once
        // the headers and footer are attached.
        adapter = new ShareListAdapter(ChatShareActivity.this, new ArrayList<ActionMessage>(), 0,
                actionDetailModel);
        View drama = LayoutInflater.from(this).inflate(R.layout.item_share_header, null);
        // Reuses the drama message row as a description header, hiding its actor area and
        // timestamp so only the content and adder text remain visible.
        View actionDetail = LayoutInflater.from(this).inflate(R.layout.item_drama_message, null);
        RelativeLayout actor_layout = actionDetail.findViewById(R.id.drama_actor_layout);
        LinearLayout actor_text = actionDetail.findViewById(R.id.drama_actor_text);
        actor_layout.setVisibility(View.GONE);
        actor_text.setVisibility(View.GONE);
        TextView actorNameTime = actionDetail.findViewById(R.id.timestamp);
        actorNameTime.setVisibility(View.GONE);

        usernameL = (TextView) drama.findViewById(R.id.user_nickname_l);
        usernameR = (TextView) drama.findViewById(R.id.user_nickname_r);
        rolenameL = (TextView) drama.findViewById(R.id.role_name_l);
        rolenameR = (TextView) drama.findViewById(R.id.role_name_r);
        usericonL = (ImageView) drama.findViewById(R.id.user_avatar_l);
        usericonR = (ImageView) drama.findViewById(R.id.user_avatar_r);
        roleiconL = (ImageView) drama.findViewById(R.id.role_avatar_l);
        roleiconR = (ImageView) drama.findViewById(R.id.role_avatar_r);
        actionName = (TextView) drama.findViewById(R.id.action_name);
        actionDesc = (TextView) actionDetail.findViewById(R.id.drama_content);

        View footer = LayoutInflater.from(this).inflate(R.layout.action_listshare_footer_new, null);
        actionDetail.setBackgroundColor(getResources().getColor(R.color.color_background));
        // The participant header is always added first; the description header follows only when
        // needTopDesc is set. Both are added before setAdapter.
        share_listview.addHeaderView(drama);

        if (needTopDesc) {//头部是否展示简介
            ((TextView) actionDetail.findViewById(R.id.drama_adder)).setText(adder);
            share_listview.addHeaderView(actionDetail);
        }
        share_listview.addFooterView(footer);
        share_listview.setAdapter(adapter);
        adapter.refreshShareList(actionMessageList);
        // Relies on the header views found above, so it must run after those lookups.
        refreshDramaUi(this.actionDetailModel);
        chat_share_grid = (GridView) findViewById(R.id.chat_share_grid);
        initGridDatas();
        //截屏工具
        screenListViewShotUtil = new ScreenListViewShotUtil();
        chat_share_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //分别为分享，保存到本地，发送帖子
                if (position == 1) {//保存
                    savePic(0);
                } else if (position == 0) {//分享到
                    savePic(1);
                } else {//建故事
                    // The default title joins the two role names with fixed text. A non-null,
                    // non-empty play title replaces it.
                    String drama_title =
                            actionDetailModel.getMeRolename() + "和" + actionDetailModel.getOppRolename() + "的一个故事";
                    if ((actionDetailModel.getActionplay_title() != null)
                            && (!actionDetailModel.getActionplay_title().isEmpty())) {
                        drama_title = actionDetailModel.getActionplay_title();
                    }
                    StoryTitleAddDialog storyTitleAddDialog = new StoryTitleAddDialog(ChatShareActivity.this);
                    storyTitleAddDialog.setShow(drama_title);
                }
            }
        });
    }

    private void savePic(final int need_share) {
        // Progress is shown only when the utility has not already saved an image; the handler then
        // reports "already saved" instead of the path.
        if (!screenListViewShotUtil.hasSaved) showProgress();
        // Runs on the main looper so toasts, dialogs and progress changes happen on the UI thread.
        // Messages arriving after the activity starts finishing are ignored. A what of 0 carries
        // the path in obj and the save/share choice in arg1; a what of 1 signals failure.
        final Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (isFinishing()) {
                    return;
                }
                switch (msg.what) {
                    case 0:
                        // arg1 is the need_share value passed to savePic: 0 toasts the result,
                        // anything else opens the share dialog with the image path.
                        int shareOrSave = msg.arg1;
                        String path = (String) msg.obj;
                        //保存成功
                        if (shareOrSave == 0) {
                            MobclickAgent.onEvent(ChatShareActivity.this, "click_share_save");
                            if (!screenListViewShotUtil.hasSaved) {//保存成功
                                makeToast(ChatShareActivity.this.getString(R.string.save_success, path));
                            } else {//图片已保存过
                                makeToast(R.string.image_has_saved);
                            }
                        } else {//分享
                            MobclickAgent.onEvent(ChatShareActivity.this, "click_share_share");
                            new ActionShareChatDialog(ChatShareActivity.this).setGridViewClick(path);
                        }
                        hideProgress();
                        break;
                    case 1:
                        //保存失败
                        makeToast(R.string.save_error);
                        hideProgress();
                        break;
                }
            }
        };
        new Thread(() -> {
            // Prepares a Looper for this worker thread, so code in the screenshot utility that
            // creates a Handler here has one to bind to.
            Looper.prepare();
            screenListViewShotUtil.saveScreenshotOfStory(false, needTopDesc, ChatShareActivity.this, share_listview,
                    actionDetailModel, true, new ActionRequestCallback() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onFailure(int errorMsg) {
                            // Any failure code is reduced to what = 1, which shows the generic
                            // save error and hides progress.
                            Message message = new Message();
                            message.what = 1;
                            handler.sendMessage(message);
                        }

                        @Override
                        public void onCallBack(Object obj) {
                            Message message = new Message();
                            // The callback object is cast to String and treated as the saved image
                            // path.
                            String path = (String) obj;
                            message.what = 0;
                            message.obj = path;
                            message.arg1 = need_share;
                            handler.sendMessage(message);
                        }
                    });
        }).start();
    }

    /**
     * Builds three entries in a fixed order. Their positions in the grid, not their ids, decide
     * what the click listener does.
     */
    private void initGridDatas() {
        List<ShareModel> shareModels = new ArrayList<ShareModel>();
        ShareModel shareModel = new ShareModel();
        shareModel.setIcon(R.drawable.icon_share_to);
        shareModel.setId(0);
        shareModel.setName(getString(R.string.share_act));
        shareModels.add(shareModel);
        ShareModel shareModel1 = new ShareModel();
        shareModel1.setIcon(R.drawable.icon_save_to_phone);
        shareModel1.setId(1);
        shareModel1.setName(getString(R.string.save_to_phone));
        shareModels.add(shareModel1);
        ShareModel shareModel2 = new ShareModel();
        shareModel2.setIcon(R.drawable.icon_share_story_big);
        shareModel2.setId(2);
        shareModel2.setName(getString(R.string.post_my_story));
        shareModels.add(shareModel2);
        gridAdapter = new ShareDialogAdapter(ChatShareActivity.this, shareModels);
        chat_share_grid.setAdapter(gridAdapter);
    }

    /**
     * 刷新剧列表通知栏剧情，头像
     */
    private void refreshDramaUi(ActionDetailModel actionDetailModel) {
        //user
        loadText(actionDetailModel.getNicknameL(), usernameL);
        // Empty or null nicknames show the recruiting text instead.
        loadText(actionDetailModel.getNicknameR(), usernameR);
        //role
        rolenameL.setText(actionDetailModel.getActorL());
        rolenameR.setText(actionDetailModel.getActorR());
        //icon
        loadIcon(actionDetailModel.getUserAvatorL(), usericonL);
        loadIcon(actionDetailModel.getUserAvatorR(), usericonR);
        // Role avatars always load through Glide with the default placeholder. User avatars
        // instead fall back to a static waiting image when their URL is empty.
        Glide.with(this).load(actionDetailModel.getAvatorL()).apply(new RequestOptions()
                .placeholder(R.drawable.icon_default).dontAnimate()).into(roleiconL);
        Glide.with(this).load(actionDetailModel.getAvatorR()).apply(new RequestOptions()
                .placeholder(R.drawable.icon_default).dontAnimate()).into(roleiconR);

        // A non-empty play title takes precedence and is shown with the play content. Otherwise
        // the action name and action description are used.
        if (TextUtils.isEmpty(actionDetailModel.getActionplay_title())) {
            actionName.setText(actionDetailModel.getActionName());
            actionDesc.setText(actionDetailModel.getActionDesc());
        } else {
            actionDesc.setText(actionDetailModel.getActionplay_content());
            actionName.setText(actionDetailModel.getActionplay_title());
        }
    }

    private void loadText(String text, TextView textView) {
        // Covers both null and "" through TextUtils.isEmpty.
        if (TextUtils.isEmpty(text)) {
            textView.setText(R.string.recruiting);
        } else {
            textView.setText(text);
        }
    }

    private void loadIcon(String iconUrl, ImageView imageView) {
        // An empty URL skips Glide entirely and shows the recruiting-wait drawable.
        if (TextUtils.isEmpty(iconUrl)) {
            imageView.setImageResource(R.drawable.icon_recuiting_wait);
        } else {
            Glide.with(this).load(iconUrl).apply(new RequestOptions()
                    .placeholder(R.drawable.icon_default).dontAnimate()).into(imageView);
        }
    }

    public void setSelection(final int selection) {
        // Posting defers the selection until the list has handled pending layout, so the position
        // applies to attached rows.
        share_listview.post(new Runnable() {
            @Override
            public void run() {
                share_listview.setSelection(selection);
            }
        });
    }

    public void postStory(String userTitle) {
        // Reads whatever text refreshDramaUi placed in the description view: the play content when
        // a play title exists, otherwise the action description. It sends an empty string when the
        // description header is hidden.
        String desc = needTopDesc ? actionDesc.getText().toString() : "";
        UserStoryVo paper = UserStoryVo.create(userTitle, desc, actionDetailModel, actionMessageList);
        finalPostStory(paper);
    }

    private void finalPostStory(final UserStoryVo paper) {
        // The post request is started from the UI thread. On success it toasts and closes the
        // screen; the no-argument success override is the only handling shown here.
        runOnUiThread(() -> ActionApi.postStory(paper, new SingleModelCallback(ChatShareActivity.this) {
            @Override
            public void onSuccess() {
                ToastUtils.makeToast(R.string.story_post_success);
                finish();

            }
        }));
    }
}
