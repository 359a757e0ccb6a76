/*
 * Shows a read-only preview of the chat messages the user ticked, under a header naming both users
 * and roles. A grid below offers three actions: share a screenshot, save it to the phone, or post
 * the messages as a story. onCreate reads the messages and drama details from the intent.
 * initViews then filters the messages, builds the list with its headers and footer, and fills the
 * grid. Screenshots are made on a worker thread, and a Handler returns the result to the UI
 * thread, which shows a toast or share dialog and uploads the image in the background. postStory
 * turns the same filtered messages into a story and sends it through ActionApi.
 */
package com.talrivan.action.activities;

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

import com.talrivan.action.R;
import com.talrivan.action.adapters.ShareDialogAdapter;
import com.talrivan.action.adapters.ShareListAdapter;
import com.talrivan.action.api.ActionApi;
import com.talrivan.action.api.AsynHttpHandler;
import com.talrivan.action.base.BaseActivity;
import com.talrivan.action.manager.ActionUserInfoDb;
import com.talrivan.action.models.ActionDetailModel;
import com.talrivan.action.models.ShareModel;
import com.talrivan.action.utils.ImageLoaderUtils;
import com.talrivan.action.utils.ScreenListViewShotUtil;
import com.talrivan.action.widget.dialog.ActionShareChatDialog;
import com.talrivan.action.widget.dialog.StoryTitleAddDialog;
import com.talrivan.message.db.ActionMessage;
import com.talrivan.message.utils.FileUploadCallBack;
import com.talrivan.message.utils.FilesUploadUtil;
import com.talrivan.newaction.callback.SingleModelCallback;
import com.talrivan.newaction.commons.tools.StringUtils;
import com.talrivan.newaction.commons.tools.ToastUtils;
import com.talrivan.newaction.userstory.UserStoryVo;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天记录列表预览
 *
 */
public class ChatShareActivity extends BaseActivity {
    private ShareDialogAdapter gridAdapter;
    private GridView chat_share_grid;
    private ShareListAdapter adapter;
    private ListView share_listview;
    private List<ActionMessage> actionMessageList = new ArrayList<>();
    /**
     * Raw messages from the intent; initViews casts each element to ActionMessage.
     */
    private Object[] messages;
    private ActionDetailModel actionDetailModel;

    //用户名称
    protected TextView usernameL;
    protected TextView usernameR;
    //角色名称
    protected TextView rolenameL;
    protected TextView rolenameR;
    //用户头像
    protected ImageView usericonL;
    protected ImageView usericonR;
    //角色头像
    protected ImageView roleiconL;
    protected ImageView roleiconR;
    //对戏名称
    protected TextView actionName;
    protected TextView actionDesc;
    protected ScreenListViewShotUtil screenListViewShotUtil;
    /**
     * When true, a second header shows the drama description and the adder's name, and its text
     * becomes the story content in postStory.
     */
    public boolean needTopDesc;
    private String adder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_share);
        initTitlebar(R.string.share_list_preview);
        initRightTitle(R.string.back_to_play, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The other extras are read only when the messages extra is present.
        if (getIntent().getExtras().get("messages")!=null){
            messages = (Object[]) getIntent().getExtras().get("messages");
            actionDetailModel = (ActionDetailModel) getIntent().getSerializableExtra("actionDetailModel");
            needTopDesc=getIntent().getBooleanExtra("needTopDesc",false);
            adder=getIntent().getStringExtra("adder");
        }
        initViews();
    }

    private void initViews() {
        for (int i = 0; i < messages.length; i++) {
            ActionMessage actionMsg = (ActionMessage) messages[i];
            // Keeps only ticked messages that are neither system nor gift messages, and clears
            // their check flags so the preview shows them as plain messages.
            if (actionMsg.isChecked() && actionMsg.getType() != ActionMessage.Type.SYSTEM && actionMsg.getType() != ActionMessage.Type.GIFT) {
                actionMsg.setInCheckMode(false);
                actionMsg.setChecked(false);
                actionMessageList.add(actionMsg);
            }
        }

        share_listview = (ListView) findViewById(R.id.share_listview);
        // The adapter starts empty; refreshShareList fills it once the headers and footer are
        // attached.
        adapter = new ShareListAdapter(this,new ArrayList<ActionMessage>(),0,actionDetailModel);
        View headerView = LayoutInflater.from(this).inflate(R.layout.item_share_header,null);
        // Reuses the message item layout as a description header and hides its actor area and
        // timestamp. actionDesc points into this view even when it is not added to the list.
        View view = LayoutInflater.from(this).inflate(R.layout.item_drama_message, null);
        RelativeLayout drama_actor_layout = (RelativeLayout) view.findViewById(R.id.drama_actor_layout);
        LinearLayout drama_actor_text = (LinearLayout) view.findViewById(R.id.drama_actor_text);
        drama_actor_layout.setVisibility(View.GONE);
        drama_actor_text.setVisibility(View.GONE);
        TextView timestamp = (TextView) view.findViewById(R.id.timestamp);
        timestamp.setVisibility(View.GONE);
        usernameL = (TextView) headerView.findViewById(R.id.user_nickname_l);
        usernameR = (TextView) headerView.findViewById(R.id.user_nickname_r);
        rolenameL= (TextView) headerView.findViewById(R.id.role_name_l);
        rolenameR= (TextView) headerView.findViewById(R.id.role_name_r);
        usericonL= (ImageView) headerView.findViewById(R.id.user_avatar_l);
        usericonR= (ImageView) headerView.findViewById(R.id.user_avatar_r);
        roleiconL= (ImageView) headerView.findViewById(R.id.role_avatar_l);
        roleiconR= (ImageView) headerView.findViewById(R.id.role_avatar_r);
        actionName= (TextView) headerView.findViewById(R.id.action_name);
        actionDesc= (TextView) view.findViewById(R.id.drama_content);

        View view1 = LayoutInflater.from(this).inflate(R.layout.action_listshare_footer_new,null);
        view.setBackgroundColor(getResources().getColor(R.color.color_background));
        // Headers and footer are added before setAdapter, which older ListView versions require.
        share_listview.addHeaderView(headerView);
        if (needTopDesc){
            TextView addername = (TextView) view.findViewById(R.id.drama_adder);
            addername.setText(adder);
            share_listview.addHeaderView(view);
        }

        share_listview.addFooterView(view1);
        share_listview.setAdapter(adapter);
        adapter.refreshShareList(actionMessageList);
        refreshDramaUi(actionDetailModel);
        chat_share_grid = (GridView) findViewById(R.id.chat_share_grid);
        initGridDatas();
        screenListViewShotUtil=new ScreenListViewShotUtil();
        chat_share_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions follow the model order built in initGridDatas: 0 share, 1 save, 2
                // story. savePic's argument is inverted, 1 for share and 0 for save.
                if (position == 1) { //保存到本地.
                    savePic(0);
                } else if(position == 0){ //分享到接口
                    savePic(1);
                } else { // 弹窗发布故事
                    // Default story title built from both role names, e.g. roles A and B give
                    // "A和B的一个故事"; a non-empty play title replaces it.
                    String word = actionDetailModel.getMeRolename() + "和" + actionDetailModel.getOppRolename() + "的一个故事";
                    if (actionDetailModel.getActionplay_title()!=null
                            &&!actionDetailModel.getActionplay_title().isEmpty()) {
                        word = actionDetailModel.getActionplay_title();
                    }
                    StoryTitleAddDialog storyTitleAddDialog = new StoryTitleAddDialog(ChatShareActivity.this);
                    storyTitleAddDialog.setShow(word);
                }
            }
        });
    }

    /**
     *  截屏，分享分享，保存
     * @param needShare 分享到接口,1分享，0保存
     */
    private void savePic(int needShare) {
        //正在截图
        if (!screenListViewShotUtil.hasSaved) {
            // No spinner is shown when hasSaved is already set, yet both handler branches still
            // call hideProgress.
            showProgress();
        }
        // Created on the calling thread, which is the UI thread when reached from a grid click, so
        // handleMessage runs there and may touch views. what 0 carries the image path in obj and
        // the mode in arg1; what 1 reports failure.
        final Handler handler = new Handler(){
            @Override
            public void handleMessage(Message message) {
                super.handleMessage(message);
                switch (message.what) {
                    case 0:
                        final int mode = message.arg1;
                        final String path = (String) message.obj;
                        if (0 == mode) {
                            MobclickAgent.onEvent(ChatShareActivity.this, "click_share_save");
                            // The toast depends on hasSaved as it stands when the result arrives.
                            if (!screenListViewShotUtil.hasSaved){
                                makeToast(getString(R.string.save_success, path));
                            }else {
                                makeToast(R.string.image_has_saved);
                            }
                        } else {
                            MobclickAgent.onEvent(ChatShareActivity.this, "click_share_share");
                            ActionShareChatDialog actionShareChatDialog = new ActionShareChatDialog(ChatShareActivity.this);
                            actionShareChatDialog.setGridViewClick(path);

                        }
                        // After either a save or a share, the image is also uploaded on its own
                        // thread with a key built from the current user's id; upload results are
                        // ignored.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                FilesUploadUtil.upload(path, FilesUploadUtil.FileType.对戏分享图片.type, "", StringUtils.createFileKey(""+ ActionUserInfoDb.getInstance().getMineModel().getUserId()), new FileUploadCallBack() {
                                    @Override
                                    public void onSuccess(String result) {
                                    }
                                    @Override
                                    public void onFailure(int type) {
                                    }
                                });
                            }
                        }).start();
                        // Hidden at once, without waiting for the upload.
                        hideProgress();
                        break;
                    case 1:
                        makeToast(R.string.save_error);
                        hideProgress();
                        break;
                }
            }
        };
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Gives this worker thread a Looper so that code inside createBitmap needing one
                // can run here; loop is never started.
                Looper.prepare();
                // Renders the list, including the description header when needTopDesc is true,
                // into an image; the callback reports either a file path or a failure.
                screenListViewShotUtil.createBitmap(false,needTopDesc,ChatShareActivity.this, share_listview, actionDetailModel, new AsynHttpHandler() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onCallBack(Object o) {
                        Message message=new Message();
                        String path= (String) o;
                        message.what=0;
                        message.obj=path;
                        // needShare travels in arg1 so the handler knows whether to save or share.
                        message.arg1=needShare;
                        handler.sendMessage(message);
                    }

                    @Override
                    public void onFailure(int i) {
                        Message message=new Message();
                        message.what=1;
                        handler.sendMessage(message);
                    }
                });
            }
        }).start();
    }

    /**
     * 初始化分享对话框Grid默认数据
     */
    private void initGridDatas() {
        // The ids match grid positions, and the click listener relies on this order.
        List<ShareModel> shareTypeList = new ArrayList<ShareModel>();
        //分享到接口
        ShareModel shareTo = new ShareModel();
        shareTo.setIcon(R.drawable.icon_share_to);
        shareTo.setId(0);
        shareTo.setName(getString(R.string.share_act));
        shareTypeList.add(shareTo);
        //保存
        ShareModel saveToPhone = new ShareModel();
        saveToPhone.setIcon(R.drawable.icon_save_to_phone);
        saveToPhone.setId(1);
        saveToPhone.setName(getString(R.string.save_to_phone));
        shareTypeList.add(saveToPhone);
        //发故事
        ShareModel shareStory = new ShareModel();
        shareStory.setIcon(R.drawable.icon_share_story_big);
        shareStory.setId(2);
        shareStory.setName(getString(R.string.post_my_story));
        shareTypeList.add(shareStory);
        gridAdapter = new ShareDialogAdapter(this,shareTypeList);
        chat_share_grid.setAdapter(gridAdapter);
    }

    /**
     * Fills the header views. Empty user names and avatars fall back to the recruiting text and a
     * placeholder image, while role names and role avatars are set as given.
     */
    private void refreshDramaUi(ActionDetailModel dramaModel) {
        //用户名称
        loadText(dramaModel.getNicknameL(), usernameL);
        loadText(dramaModel.getNicknameR(),usernameR);

        //角色名称
        rolenameL.setText(dramaModel.getActorL());
        rolenameR.setText(dramaModel.getActorR());

        //用户头像
        loadIcon(dramaModel.getUserAvatorL(), usericonL);
        loadIcon(dramaModel.getUserAvatorR(), usericonR);

        //角色头像
        ImageLoader.getInstance().displayImage(dramaModel.getAvatorL(), roleiconL, ImageLoaderUtils.getOption());
        ImageLoader.getInstance().displayImage(dramaModel.getAvatorR(), roleiconR, ImageLoaderUtils.getOption());

        // A non-empty play title replaces both the name and the description; otherwise the drama's
        // own name and description are used.
        if (TextUtils.isEmpty(dramaModel.getActionplay_title())) {
            //对戏名称
            actionName.setText(dramaModel.getActionName());
            //对戏描述
            actionDesc.setText(dramaModel.getActionDesc());
        }else {
            //对戏描述
            actionDesc.setText(dramaModel.getActionplay_content());
            //对戏名称
            actionName.setText(dramaModel.getActionplay_title());
        }
    }

    private void loadText(String name, TextView textView) {
        if (TextUtils.isEmpty(name)) {
            textView.setText(R.string.recruiting);
        } else {
            textView.setText(name);
        }
    }

    private void loadIcon(String url, ImageView imageView) {
        if (TextUtils.isEmpty(url)) {
            imageView.setImageResource(R.drawable.icon_recuiting_wait);
        } else {
            ImageLoader.getInstance().displayImage(url, imageView, ImageLoaderUtils.getOption());
        }
    }

    /**
     * Posting defers the scroll until the list has handled pending layout, so it also works right
     * after the list is filled.
     */
    public void setSelection(final int position){
        share_listview.post(new Runnable() {
            @Override
            public void run() {
                share_listview.setSelection(position);
            }
        });
    }

    /**
     * The story content is the description text only when that header is shown, and empty
     * otherwise; the messages are the filtered list from initViews.
     */
    public void postStory(String storyTitle) {
        String story_content="";
        if (needTopDesc){
            story_content=actionDesc.getText().toString();
        }
        UserStoryVo userStoryVo=UserStoryVo.create(storyTitle,story_content,actionDetailModel,actionMessageList);
        finalPostStory(userStoryVo);
    }

    private void finalPostStory(UserStoryVo userStoryVo) {
        // runOnUiThread runs at once when already on the UI thread and otherwise queues the
        // request there. On success a toast is shown and the screen closes.
        runOnUiThread(()->{
            ActionApi.postStory(userStoryVo, new SingleModelCallback(this) {
                @Override
                public void onSuccess() {
                    ToastUtils.makeToast(R.string.story_post_success);
                    ChatShareActivity.this.finish();
                }
            });
        });
    }
}
