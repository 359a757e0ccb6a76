/*
 * Runs the shared chat screen for a role-play session identified by the playId and toId extras of
 * the launching Intent. It builds a ListView with fixed header and footer views and wires the
 * input bar: text box, hold-to-record button, emoji pager, more-functions panel, bracket insertion
 * and a toggle that picks who speaks. Text, drama, gift, image and voice messages all end in
 * setMessageBasicInfo. It stamps the chat type, playId and speaker, adds the message to the
 * in-memory conversation for playId, persists it only for plays in ActionDetailDb's exit list, and
 * refreshes the adapter. Image and voice messages upload their local file first and reach
 * setMessageBasicInfo only on success, with the remote URL as body. Several protected hooks are
 * empty here and the conversation field is not assigned in this class, so history loading and the
 * other hooks only act once a subclass supplies them.
 */
package com.talrivan.action.base;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.google.gson.Gson;
import com.talrivan.action.ActionConstant;
import com.talrivan.action.R;
import com.talrivan.action.adapters.ActionPlayAdapter;
import com.talrivan.action.adapters.EmojiAdapter;
import com.talrivan.action.cache.ActionCache;
import com.talrivan.action.interfaces.VoiceSend;
import com.talrivan.action.listener.OnCheckChangeListener;
import com.talrivan.action.listener.OnExPressionChangeListener;
import com.talrivan.action.listener.OnRecordButtonTouchListener;
import com.talrivan.action.listener.VoicePlayClickListener;
import com.talrivan.action.manager.ActionDetailDb;
import com.talrivan.action.manager.ActionInitManger;
import com.talrivan.action.models.ActionDetailModel;
import com.talrivan.action.widget.VipTextView;
import com.talrivan.action.widget.dialog.AddDramaDialog;
import com.talrivan.action.widget.lximage.LXImageModel;
import com.talrivan.action.widget.lximage.LXImageSelectActivity;
import com.talrivan.action.widget.lximage.PhotoManager;
import com.talrivan.message.db.ActionConversation;
import com.talrivan.message.db.ActionMessage;
import com.talrivan.message.manager.ActionConversationManager;
import com.talrivan.message.utils.AMMessageUtils;
import com.talrivan.newaction.commons.permission.ActionPermissionUtils;
import com.talrivan.newaction.commons.widgets.ClickableAvatarView;
import com.talrivan.newaction.im.IMUtils;
import com.talrivan.newaction.wallet.dialog.SendGiftDialog;
import com.talrivan.newaction.wallet.vo.GiftItemVo;
import com.luck.picture.lib.entity.LocalMedia;
import com.qingyangkeji.lib.fileupload.IFileUpload;
import com.qingyangkeji.lib.fileupload.OneFileUploadCallBack;
import com.qingyangkeji.lib.fileupload.PhotoVO;
import com.qingyangkeji.lib.fileupload.TencentOSSFileUploadImpl;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Besides handling clicks, the activity is the VoiceSend target for the record button, the
 * pull-to-refresh listener and the gift dialog's callback.
 */
public class BaseChatActivity extends BaseActivity implements View.OnClickListener,VoiceSend, SwipeRefreshLayout.OnRefreshListener, SendGiftDialog.OnGiftDialogListener {

    protected SwipeRefreshLayout chat_swipe;
    public ActionPlayAdapter adapter;
    protected ListView action_listview;
    protected View more_chat;
    /**
     * Read from the "playId" extra, defaulting to 0. It keys the conversation lookup and is
     * stamped on every outgoing and retract message.
     */
    public int  playId;//方便列表调用
    public String playMsgId;//方便列表拼接
    /**
     * Read from the "toId" extra and stays null when the extra is absent. It is passed as
     * recipient to every created message and used as owner of retract notices.
     */
    protected java.lang.String toId;
    /**
     * Running total of characters sent through sendTxtMessage; drama, gift, image and voice
     * messages do not add to it.
     */
    protected int wordCount;
    protected LinearLayout send_message;

    protected Button layout_record;

    //谁说：角色说或我说
    protected TextView actorSpeak,meSpeak;
    protected LinearLayout emoji_layout,express,eAction,eText,eheart;
    protected ViewPager emojiViewPager;
    protected EmojiAdapter eAdapter;
    protected ActionConversation conversation;
    protected EditText edittext,desc;

    protected ImageView icon_record_or_keyboard,expression_or_keyboard,add_brackets,add_file,inExpress;
    protected LinearLayout layout_more,layout_input,invite_to_action,gallery,take_photo,send_gift;
    protected TextView inAction,inHeart,inEtext;
    /**
     * Indicator views for the emoji tabs, in the same order as linearLayouts, so index i in one
     * array matches index i in the other.
     */
    protected View[] views;
    /**
     * Tab containers in the order express, text, heart, action; a tab's index also selects how
     * many pageSize entries are summed to find its first page.
     */
    protected LinearLayout[] linearLayouts;
    protected TextView add_drama;
    /**
     * Starts as ACTOR and is switched by the actor_speak and me_speak buttons. It applies to every
     * sent message except DRAMA, which is always forced to ACTOR.
     */
    protected ActionMessage.WhoSpeak whoSpeak = ActionMessage.WhoSpeak.ACTOR;
    protected LinearLayout expression_point;
    private OnExPressionChangeListener exPressionChangeListener;

    protected LinearLayout rootView;

    protected LinearLayout operate_bar;
    protected LinearLayout toolbar;
    protected CheckBox checkbox;
    protected CheckBox check_all,check_all_speak;
    protected LinearLayout all_select,all_select_actor_speak;
    /**
     * Not created in this class; setMyText re-attaches whatever instance this holds after it
     * rewrites desc.
     */
    protected DescTextWatcher textWatcher;
    protected VipTextView usernameL,usernameR;
    protected TextView rolenameL,rolenameR;
    protected ClickableAvatarView usericonL,usericonR,roleiconL,roleiconR;
    protected TextView actionName,actionDesc;
    protected TextView tv_drama_adder;
    private AddDramaDialog addDramaDialog;
    private boolean addBracket;//是否已经添加了【】符号
    private ImageView expand_message;//放大输入框按钮
    /**
     * Once true, the expand button stays visible even when the text falls back under three lines.
     */
    private boolean messageExpand=false;//放大按钮的状态，默认缩小

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The extras are read before the adapter is built below, because the adapter is given
        // playId.
        playId=getIntent().getIntExtra("playId",0);
        toId=getIntent().getStringExtra("toId");
        setContentView(R.layout.activity_chat);

        expand_message=findViewById(R.id.expand_message);
        expand_message.setVisibility(View.GONE);
        titlebar = (RelativeLayout) findViewById(R.id.titlebar);
        titleText = (TextView) findViewById(R.id.title_text);
        subTitle = (TextView) findViewById(R.id.sub_title_text);

        //设置输入字符长度限制
        InputFilter[] filterUsername = {new InputFilter.LengthFilter(7)};
        titleText.setFilters(filterUsername);
        InputFilter[] filterNumber = {new InputFilter.LengthFilter(9)};
        subTitle.setFilters(filterNumber);

        initTitlebar(R.string.his_actor_name);
        initSubTitle("");

        // The adapter starts with an empty message list and a blank detail model, and its contents
        // are replaced later.
        adapter=new ActionPlayAdapter(this,new ArrayList<>(),playId,new ActionDetailModel());
        add_brackets=findViewById(R.id.add_brackets);
        add_brackets.setOnClickListener(this);

        action_listview = (ListView) findViewById(R.id.action_listview);
        // The header and footer views are inflated with a null parent, so the root layout_
        // attributes in their XML are not applied.
        View divider = LayoutInflater.from(this).inflate(R.layout.view_chat_divider,null);
        more_chat= LayoutInflater.from(this).inflate(R.layout.view_chat_more,null);
        View top= LayoutInflater.from(this).inflate(R.layout.item_drama_message,null);
        RelativeLayout user_left = top.findViewById(R.id.drama_actor_layout);
        LinearLayout layout_left=top.findViewById(R.id.drama_actor_text);
        // The top header reuses the drama message item layout. Hiding the actor block, its text
        // and the timestamp leaves the description and the checkbox.
        user_left.setVisibility(View.GONE);
        layout_left.setVisibility(View.GONE);
        TextView timestamp=top.findViewById(R.id.timestamp);
        timestamp.setVisibility(View.GONE);
        checkbox=top.findViewById(R.id.checkbox);

        top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The header only toggles while its checkbox is visible, which is the selection
                // mode; otherwise taps are ignored.
                if(checkbox.getVisibility()==View.VISIBLE){
                    checkbox.setChecked(!checkbox.isChecked());//切换选中状态
                }
            }
        });

        View dramaTop = LayoutInflater.from(this).inflate(R.layout.item_drama_top_new,null);
        // tv_drama_adder and actionDesc are looked up in the top view, while the names and avatars
        // come from dramaTop.
        tv_drama_adder=top.findViewById(R.id.drama_adder);
        usernameL=dramaTop.findViewById(R.id.user_nickname_l);//左侧用户昵称
        usernameR=dramaTop.findViewById(R.id.user_nickname_r);//右侧用户昵称
        rolenameL=dramaTop.findViewById(R.id.role_name_l);//左侧角色名
        rolenameR=dramaTop.findViewById(R.id.role_name_r);//右侧角色名
        usericonL=dramaTop.findViewById(R.id.user_avatar_l);//左侧用户头像
        usericonR=dramaTop.findViewById(R.id.user_avatar_r);//右侧用户头像
        roleiconL=dramaTop.findViewById(R.id.role_avatar_l);//左侧角色头像
        roleiconR=dramaTop.findViewById(R.id.role_avatar_r);//右侧角色头像
        actionName=dramaTop.findViewById(R.id.action_name);//约戏名称
        actionDesc=top.findViewById(R.id.drama_content);//约戏描述

        // Headers are added in the order divider, more_chat, dramaTop, top, and the false flag
        // makes them unselectable. List positions therefore count these headers, and onItemClick
        // resolves them through getItemAtPosition instead of indexing the data.
        action_listview.addHeaderView(divider, null, false);
        action_listview.addHeaderView(more_chat,null,false);
        action_listview.addHeaderView(dramaTop, null, false);
        action_listview.addHeaderView(top, null, false);

        View divider2 = LayoutInflater.from(this).inflate(R.layout.view_chat_divider,null);
        action_listview.addFooterView(divider2, null, false);

        // Touching the title bar or the list collapses the keyboard and panels. Returning false
        // lets the touch continue into normal scrolling and click handling.
        titlebar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                resetKeyUi();
                return false;
            }});
        action_listview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                resetKeyUi();
                return false;
            }});

        action_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // isInCheckMode comes from BaseActivity; outside check mode item taps do nothing
                // here.
                if (!isInCheckMode){
                    return;
                }
                Object object=parent.getItemAtPosition(position);//获取点击的对应位置的项对象
                // Only text, image, voice and drama messages can be selected; any other type is
                // ignored. The cast assumes every non-header row is an ActionMessage.
                if (object!=null&& (((ActionMessage) object).getType()== ActionMessage.Type.TXT ||
                    ((ActionMessage) object).getType() == ActionMessage.Type.IMAGE ||
                    ((ActionMessage) object).getType() == ActionMessage.Type.VOICE ||
                    ((ActionMessage) object).getType() == ActionMessage.Type.DRAMA)){

                    //获取到数据中点击的单项，改变选中状态
                    ((ActionMessage) object).setChecked(!((ActionMessage) object).isChecked());
                    // The checked flag lives on the message object, so the adapter must redraw for
                    // the checkbox state to show.
                    adapter.refresh();
                }
            }
        });

        //键盘监听事件
        rootView=(LinearLayout)findViewById(R.id.rootview);
        // Runs on every layout pass of the window. Example: root height 2000 and visible frame
        // from 0 to 1200 give a difference of 800, which is stored as keyboard height. With the
        // keyboard closed the difference is only the system bars, for example 80, which is under
        // the threshold and not stored. Only the latest value above 100 is kept.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                //获取窗口可见区域
                rootView.getWindowVisibleDisplayFrame(r);
                //获取根视图的高度
                int screenHeight = rootView.getRootView().getHeight();
                //根视图高度减去可见区域高度
                int heightDifference = screenHeight - (r.bottom-r.top);

                //高度差大于100视为键盘弹出，保存键盘高度
                if(heightDifference>100) {
                    ActionCache.getInstance().saveKeyboardHeight(heightDifference);
                }
            }
        });//end OnGlobalLayoutListener

        toolbar = (LinearLayout) findViewById(R.id.tool_bar);
        operate_bar= (LinearLayout) findViewById(R.id.operate_bar);


        all_select= findViewById(R.id.all_select);
        all_select.setOnClickListener(this);
        all_select_actor_speak= findViewById(R.id.all_select_actor_speak);
        all_select_actor_speak.setOnClickListener(this);

        check_all=findViewById(R.id.checkbox_all_select);
        check_all_speak=findViewById(R.id.checkbox_speak);

        //下拉刷新
        chat_swipe=(SwipeRefreshLayout)findViewById(R.id.chat_swipe_layout);
        chat_swipe.setOnRefreshListener(this);

        //发送消息
        send_message = (LinearLayout) findViewById(R.id.send_message_LinearLayout);
        send_message.setOnClickListener(this);

        //其他多功能：图片、拍照、约戏、送礼物
        gallery=(LinearLayout)findViewById(R.id.gallery);
        take_photo=(LinearLayout)findViewById(R.id.take_photo);
        invite_to_action=(LinearLayout)findViewById(R.id.invite_to_action);
        gallery.setOnClickListener(this);
        take_photo.setOnClickListener(this);
        invite_to_action.setOnClickListener(this);
        send_gift=findViewById(R.id.send_gift);
        send_gift.setOnClickListener(this);

        //我说和他说
        actorSpeak=(TextView)findViewById(R.id.actor_speak);
        meSpeak=(TextView)findViewById(R.id.me_speak);
        actorSpeak.setOnClickListener(this);
        meSpeak.setOnClickListener(this);

        //加戏
        add_drama= (TextView) findViewById(R.id.add_drama);
        add_drama.setOnClickListener(this);

        //更多功能布局
        layout_more = (LinearLayout) findViewById(R.id.layout_more);
        //更多功能按钮
        add_file = (ImageView) findViewById(R.id.add_file);
        add_file.setOnClickListener(this);
        edittext = (EditText) findViewById(R.id.edittext_lines);
        // measure(0,0) is an UNSPECIFIED measure spec. It yields the box's natural height before
        // layout, captured once for the expand button below.
        edittext.measure(0,0);
        int editTextHeight=edittext.getMeasuredHeight();

        expand_message.setOnClickListener(v -> {
            if(!messageExpand){
                expand_message.setImageResource(R.drawable.icon_smaller);
                messageExpand=true;
                // setHeight fixes both minimum and maximum height. Example: a natural height of
                // 50px expands to exactly 1500px.
                edittext.setHeight(editTextHeight*30);
            }else{
                expand_message.setImageResource(R.drawable.icon_bigger);
                messageExpand=false;
                // Collapsing restores a flexible range. With a 50px base the box grows from 50px
                // up to 300px as lines are added.
                edittext.setMinHeight(editTextHeight);//返回最小高度
                edittext.setMaxHeight(6*editTextHeight);//最大高度
            }
        });

        // Must run after edittext is found, because the emoji adapter is handed edittext to insert
        // emoji into.
        initExPressionLayout();

        expression_or_keyboard = (ImageView) findViewById(R.id.expression_or_keyboard);
        expression_or_keyboard.setOnClickListener(this);
        edittext.setOnClickListener(this);
        // Touching the input hides the more and emoji panels. Returning false keeps the EditText's
        // own focus and caret handling.
        edittext.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                layout_more.setVisibility(View.GONE);
                emoji_layout.setVisibility(View.GONE);
                scrollListViewToBottom();
                expression_or_keyboard.setImageResource(R.drawable.icon_expression_or_keyboard);
                return false;
            }
        });
        icon_record_or_keyboard = (ImageView) findViewById(R.id.icon_record_or_keyboard);
        layout_input = (LinearLayout) findViewById(R.id.layout_input);
        layout_record = (Button) findViewById(R.id.layout_record);
        // The activity implements VoiceSend and is handed to the touch listener, which gives
        // finished recordings a path to sendVoiceMessage.
        layout_record.setOnTouchListener(new OnRecordButtonTouchListener(this, layout_record,playId,this));
        icon_record_or_keyboard.setOnClickListener(this);
        scrollListViewToBottom();
        edittext.setEllipsize(TextUtils.TruncateAt.END);
        //添加统计字数的textview
        TextView tvWordCount=findViewById(R.id.tv_word_count);
        // The word counter starts hidden and only appears once the text is non-empty.
        tvWordCount.setVisibility(View.GONE);
        edittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                /**
                 * 1、当输入框的高度>3行时，lineCount>=3，此时就显示放大输入框的按钮。
                 * 当用户点击放大输入框的按钮后，messageExpand为true时，就一直显示该按钮，即使lineCount<3
                 * 而用户没有点击放大按钮之前，messageExpand为false，当lineCount<3时，隐藏该按钮
                 */
                if(edittext.getLineCount() >= 3){
                    expand_message.setVisibility(View.VISIBLE);
                }else{
                    if(messageExpand){
                        expand_message.setVisibility(View.VISIBLE);
                    }else{
                        expand_message.setVisibility(View.GONE);
                    }
                }

                // length() counts UTF-16 units, so a character outside the basic plane, such as
                // many emoji, adds 2 to the shown count.
                tvWordCount.setText(charSequence.toString().length()+"字");
                if(charSequence.toString().length()==0){
                    tvWordCount.setVisibility(View.GONE);
                }else{
                    tvWordCount.setVisibility(View.VISIBLE);
                }

            }
            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * The pager and the page listener share ActionInitManger's eList, so the pages and the tab and
     * dot indicators stay in step.
     */
    private void initExPressionLayout() {
        emoji_layout = (LinearLayout) findViewById(R.id.emoji_layout);
        emojiViewPager = (ViewPager) findViewById(R.id.emoji_view);
        expression_point = (LinearLayout) findViewById(R.id.expression_point);
        //初始化显示不同表情状态的layout布局
        initPageChangerLayout();
        //加载表情数据源、加载点数据源
        eAdapter = new EmojiAdapter(this, ActionInitManger.getInstance().eList,edittext );
        //设置适配器
        emojiViewPager.setAdapter(eAdapter);
        //page页面的监听
        exPressionChangeListener = new OnExPressionChangeListener(this, ActionInitManger.getInstance().eList, linearLayouts, views, expression_point);
        //添加页面切换监听
        emojiViewPager.addOnPageChangeListener(exPressionChangeListener);
        //设置初始值为第0个
        emojiViewPager.setCurrentItem(0);
        if (exPressionChangeListener != null) {
            // Called directly so the indicators for page 0 are set right away instead of waiting
            // for the pager to report a page change.
            exPressionChangeListener.onPageSelected(0);
        }
    }

    /*
    *  linearLayouts：最下面icon的所有的layout的集合
    *  views：存放每个icon的集合
    * */
    private void initPageChangerLayout() {
        //定义的动作layout
        eAction = (LinearLayout) findViewById(R.id.emoji_action);
        eText = (LinearLayout) findViewById(R.id.emoji_etext);
        express = (LinearLayout) findViewById(R.id.emoji_express);
        eheart = (LinearLayout) findViewById(R.id.emoji_heart);
        //定义表情的小图icon
        inExpress = (ImageView) findViewById(R.id.emoji_in_express);
        inAction = (TextView) findViewById(R.id.emoji_in_action);
        inHeart = (TextView) findViewById(R.id.emoji_in_heart);
        inEtext = (TextView) findViewById(R.id.emoji_in_etext);

        //一页动作表情的多个layout布局
        linearLayouts = new LinearLayout[]{express, eText, eheart, eAction};
        //存放当前这4个图标，选中与没选中状态
        views = new View[]{inExpress, inEtext, inHeart, inAction};
        // Each tab jumps to its group's first page. The target is the sum of pageSize for all
        // earlier groups, reduced by pageIndex for every tab after the first. Example: pageSize
        // starting {3, 2, …} and tab 2 gives 3+2=5, minus 2, so page 3. pageSize must have at
        // least pageIndex entries.
        for (int i = 0; i < linearLayouts.length; i++) {
            // A final copy of the loop index is needed for the anonymous listener to capture it.
            final int pageIndex = i;
            linearLayouts[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(exPressionChangeListener!=null) {
                        int itemMovePosition = 0;
                        for (int i = 0; i < pageIndex; i++) {
                            itemMovePosition += ActionInitManger.getInstance().pageSize[i];
                        }
                        if(pageIndex==0){
                            // Passing false jumps without smooth scrolling across the intermediate
                            // pages.
                            emojiViewPager.setCurrentItem(itemMovePosition,false);
                        }else{
                            emojiViewPager.setCurrentItem(itemMovePosition-pageIndex,false);
                        }
                    }
                }
            });
        }
    }

    /**
     * Wraps desc in square brackets. A "[" is prepended if none exists anywhere and a "]" is
     * appended if none exists. Example: typing "a" gives "[a", then "[a]", with the caret at index
     * 2 before the closing bracket. If only the two brackets remain, for example after typing "[",
     * the box is cleared. The watcher was removed by its caller, so these setText calls do not
     * re-enter it, and it is re-added on both exit paths.
     */
    private void setMyText() {
        if (!desc.getText().toString().contains("[")){
            desc.setText("["+ desc.getText().toString());
        }else{
           int indexStart = desc.getSelectionStart();

        }

        if (!desc.getText().toString().contains("]")){
            desc.setText(desc.getText().toString()+"]");
        }
        if (desc.getText().toString().length()==2){
            desc.setText(null);//如果只有括号，则清空
            desc.addTextChangedListener(textWatcher);
            return;
        }
        desc.setSelection(desc.getText().toString().length()-1);
        desc.addTextChangedListener(textWatcher);
    }

    @Override
    public void onClick(View v) {
        // One handler for every view that registered this activity as its click listener; the view
        // id selects the action.
        switch (v.getId()) {
            case R.id.add_file:
                //显示拍照发图片
                showMoreLayout();
                break;
            case R.id.send_message_LinearLayout:
                // TextUtils.isEmpty rejects only null or "", so text made only of spaces is still
                // sent.
                if(TextUtils.isEmpty(edittext.getText().toString())){
                    return;
                }
                sendTxtMessage(edittext.getText().toString());
                // The box is cleared only after the message has been handed to sendTxtMessage.
                edittext.setText("");
                break;
            case R.id.icon_record_or_keyboard:
                showAndHideRecord();
                break;
            case R.id.invite_to_action:
                //约戏
                changeToAnotherAction(0);
                break;
            case R.id.send_gift:
                showSendGiftDialog();
                break;
            case R.id.actor_speak:
                whoSpeak=ActionMessage.WhoSpeak.ACTOR;
                actorSpeak.setBackgroundResource(R.drawable.xml_bg_left_corners);
                meSpeak.setBackgroundResource(R.drawable.xml_bg_right_corners_disabled);
                // The actor hint comes from setActorHint, which returns an empty string here.
                edittext.setHint(setActorHint());
                break;
            case R.id.me_speak:
                whoSpeak=ActionMessage.WhoSpeak.ME;
                meSpeak.setBackgroundResource(R.drawable.xml_bg_right_corners);
                actorSpeak.setBackgroundResource(R.drawable.xml_bg_left_corners_diabled);
                edittext.setHint(R.string.input_conversation);
                break;
            case R.id.gallery:
                //发图片
                Intent intent = new Intent(this, LXImageSelectActivity.class);
                intent.putExtra("title", getString(R.string.send));
                intent.putExtra("max_size", 9);
                startActivityForResult(intent, 1003);
                break;
            case R.id.take_photo:
                selectPicFromCamera();
                break;
            case R.id.add_brackets:
                addBrackets();
                break;
            case R.id.add_drama://加戏点击事件
                resetKeyUi();//收起软键盘或已打开的功能扩展界面
                showAddDramaDialog();
                break;


            case R.id.expression_or_keyboard://点击了emoji表情的smile图标
                showAndHideExpression();
                break;
            case R.id.edittext_lines:
                scrollListViewToBottom();
                layout_more.setVisibility(View.GONE);
                emoji_layout.setVisibility(View.GONE);
                expression_or_keyboard.setImageResource(R.drawable.icon_expression_or_keyboard);
                break;
            case R.id.all_select:
                // A fresh OnCheckChangeListener is attached before toggling, so the toggle below
                // is delivered to it. Both checkboxes are passed in so the listener can see both
                // select-all states.
                check_all.setOnCheckedChangeListener(new OnCheckChangeListener(BaseChatActivity.this,check_all,check_all_speak));
                check_all.setChecked(!check_all.isChecked());
                break;

            case R.id.all_select_actor_speak:
                //全选(我说)
                check_all_speak.setOnCheckedChangeListener(new OnCheckChangeListener(BaseChatActivity.this,check_all,check_all_speak));
                check_all_speak.setChecked(!check_all_speak.isChecked());
                break;

            default:
                break;
        }
    }

    //赠送礼物
    private void showSendGiftDialog() {
        new SendGiftDialog(this).setShow(this);
    }

    //【】功能
    private void addBrackets() {
        // Forces text-input mode: panels and record button hidden, input row shown, keyboard
        // raised, icons reset.
        this.addBracket=true;

        scrollListViewToBottom();
        edittext.requestFocus();
        showKeyBoard(edittext);
        emoji_layout.setVisibility(View.GONE);
        layout_more.setVisibility(View.GONE);
        layout_record.setVisibility(View.GONE);
        layout_input.setVisibility(View.VISIBLE);
        icon_record_or_keyboard.setImageResource(R.drawable.icon_record);
        expression_or_keyboard.setImageResource(R.drawable.icon_expression_or_keyboard);

        // "【】" is inserted at the caret and the caret is placed between the brackets. Example:
        // caret 3 in "abc" gives "abc【】" with the caret at 4. If the selection start is outside
        // the text, the pair is appended instead.
        int index = edittext.getSelectionStart();// 获取光标所在位置
        Editable editable = edittext.getEditableText();
        if (index < 0 || index > editable.length()) {
            edittext.append("【】");
        } else {
            editable.insert(index, "【】");
            edittext.setText(editable);
            edittext.setSelection(index+2-1);
        }
    }

    protected void sendTxtMessage(String msg){
        // The count grows before the message is built, so it includes every text passed in,
        // including ones later shown as failed.
        wordCount+=msg.length();
        ActionMessage actionMessage = AMMessageUtils.createSendMessage(ActionMessage.Type.TXT,toId);
        setMessageBasicInfo(actionMessage,msg);
    }

    /**
     * @Title: setMessageBasicInfo
     * @Param actionMessage: 消息
     * @Param msg: 消息内容
     * @Returns:
     * @Description: 根据不同消息类型来设置消息基本的属性
     */
    protected void setMessageBasicInfo(ActionMessage actionMessage, String msg) {

        // Order matters: fields are stamped first, then the message is added to the in-memory
        // conversation, optionally persisted, and finally the adapter selects the last row so the
        // new message is shown.
        actionMessage.setChatType(ActionMessage.ChatType.Chat);
        actionMessage.setPlayId(playId);
        // Drama messages always speak as the actor, whatever the toggle says.
        if (actionMessage.getType() == ActionMessage.Type.DRAMA){
            actionMessage.setWhoSpeak(ActionMessage.WhoSpeak.ACTOR);
        }else {
            actionMessage.setWhoSpeak(whoSpeak);
        }
        actionMessage.setMsgbody(msg);

        //将消息保存在对话内存中
        ActionConversationManager.getInstance().getActionConversation(playId).addAMessage(actionMessage);

        // Only plays listed in ActionDetailDb's exit list are saved. For those, the message is
        // marked SENT and owned by the current IM user before saving; otherwise it stays in memory
        // with its created status.
        if(ActionDetailDb.getInstance().getPlayIdExitList().contains(playId)) {
            //发送之前设置已发送状态，接受时候不走此流程，只有属于我的消息的时候走次流程
            actionMessage.setStatus(ActionMessage.Status.SENT);
            actionMessage.setOwnerId(ActionCache.getInstance().getIMUserName());
            ActionConversationManager.getInstance().saveMessage(actionMessage);
        }
        adapter.refreshSelectLast();
    }

    /**
     * Public entry point that builds a DRAMA message from the given text and sends it through the
     * common path.
     */
    public void sendDramaMessage(String actionMsg){
        ActionMessage actionMessage = AMMessageUtils.createSendMessage(ActionMessage.Type.DRAMA, toId);
        setMessageBasicInfo(actionMessage, actionMsg);
    }

    protected void sendGiftMessage(GiftItemVo giftItemVo) {
        // The gift is serialized to JSON with Gson and stored as the message body.
        ActionMessage actionMessage = AMMessageUtils.createSendMessage(ActionMessage.Type.GIFT, toId);
        Gson gson = new Gson();
        String json = gson.toJson(giftItemVo);
        setMessageBasicInfo(actionMessage, json);
    }

    /**
     * @Title: sendImageMessage
     * @Param filePath:
     * @Returns:
     * @Description: 发送图片消息，先上传图片，成功后再设置消息
     */
    protected void sendImageMessage(String filePath) {
        //得到ActionMessage对象
        ActionMessage actionMessage = AMMessageUtils.createSendMessage(ActionMessage.Type.IMAGE,toId);
        //得到图片宽高
        BitmapFactory.Options options = PhotoManager.getImageOptions(filePath);
        // Width and height are swapped for 90 and 270 degree EXIF rotation so the size matches the
        // upright image. Example: a 4000x3000 file rotated 90 gives "3000*4000". Any other angle
        // leaves "0*0".
        int degree = PhotoManager.readPictureDegree(filePath);
        int outWidth = 0;
        int outHeight = 0;
        switch (degree) {
            case 0:
                outWidth = options.outWidth;
                outHeight = options.outHeight;
                break;
            case 90:
                outWidth = options.outHeight;
                outHeight = options.outWidth;
                break;
            case 180:
                outWidth = options.outWidth;
                outHeight = options.outHeight;
                break;
            case 270:
                outWidth = options.outHeight;
                outHeight = options.outWidth;
                break;
            default:
                break;
        }
        String imageSize = outWidth + "*" + outHeight;
        actionMessage.setSize(imageSize);
        // A new uploader is created and initialized with this activity for each image, so several
        // images upload independently.
        IFileUpload iFileUpload = new TencentOSSFileUploadImpl();
        iFileUpload.init(this);
        LocalMedia localMedia = new LocalMedia();
        localMedia.setPath(filePath);
        localMedia.setCompressPath(filePath);
        PhotoVO photoVO = new PhotoVO(false, localMedia);
        iFileUpload.upload(photoVO, ActionCache.getInstance().getIMUserName(), new OneFileUploadCallBack() {
            @Override
            public void onFilUploadSuccess(PhotoVO photoVO) {
                //更新消息体，刷新数据源，记入数据库
                setMessageBasicInfo(actionMessage, photoVO.getRemoteUrl());
            }

            @Override
            public void onFilUploadFailed(ClientException clientException, ServiceException serviceException) {
                makeToast(R.string.send_failed);
            }
        });
    }

    @Override
    public void sendVoiceMessage(String filePath, int length) {
        // A missing recording file is dropped silently, with no message or toast.
        if (!(new File(filePath).exists())) {
            return;
        }
        //得到ActionMessage对象
        ActionMessage actionMessage = AMMessageUtils.createSendMessage(ActionMessage.Type.VOICE,toId);
        //得到语音长度
        actionMessage.setLength(length);
        //上传文件，成功之后调用核心的发送消息方法
        IFileUpload iFileUpload = new TencentOSSFileUploadImpl();
        iFileUpload.init(this);
        LocalMedia localMedia = new LocalMedia();
        localMedia.setPath(filePath);
        localMedia.setCompressPath(filePath);
        PhotoVO photoVO = new PhotoVO(false, localMedia);
        iFileUpload.upload(photoVO, null, new OneFileUploadCallBack() {
            @Override
            public void onFilUploadSuccess(PhotoVO photoVO) {
                //更新消息体，刷新数据源，记入数据库
                setMessageBasicInfo(actionMessage, photoVO.getRemoteUrl());
            }

            @Override
            public void onFilUploadFailed(ClientException clientException, ServiceException serviceException) {
                makeToast(R.string.send_failed);
            }
        });
    }

    /**
     * No-op here; onRefresh relies on the conversation field, which this class does not assign.
     */
    protected void initConversation(){

    }

    //分享
    protected void share(){

    }

    //加戏弹出框
    private void showAddDramaDialog() {
        // The dialog is created lazily once and reused on later taps.
        if(addDramaDialog==null){
            addDramaDialog=new AddDramaDialog(this);
        }
        addDramaDialog.show();
    }

    //更换动作
    protected void changeToAnotherAction(int position){

    }


    /**
     * Watches desc. When text is non-empty, it detaches itself before setMyText rewrites the text,
     * which prevents recursive callbacks; setMyText re-attaches textWatcher afterwards. Empty text
     * is skipped, so clearing the box does not restart the cycle.
     */
    private class DescTextWatcher implements TextWatcher{
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s.toString().length()>0){

                desc.removeTextChangedListener(this);
                setMyText();
            }
        }
    }

    /**
     * Hint shown when the actor speaks; the empty string here leaves no hint.
     */
    protected String setActorHint(){
        return "";
    }

    /**
     * @Title: showMoreLayout
     * @Returns void
     * @Description: 弹出拍摄本场，拍摄他人的布局
     */
    private void showMoreLayout() {
        //滚动到底部
        scrollListViewToBottom();
        // The more panel opens while the keyboard and emoji panel close, so only one bottom panel
        // shows at a time.
        layout_more.setVisibility(View.VISIBLE);
        hideKeyboard(edittext);
        emoji_layout.setVisibility(View.GONE);
        expression_or_keyboard.setImageResource(R.drawable.icon_expression_or_keyboard);
    }

    private void showAndHideRecord(){
        // From API 23 the record permission is requested at run time, and the toggle only happens
        // after it is granted. Older versions go straight to the toggle.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M){
            requestRecordPermission(new ActionPermissionUtils.OnPermissionListener() {
                @Override
                public void onGetPermissionSuccess() {
                    showAndHideRecordAfterPermission();
                }
            });
        }else{
            showAndHideRecordAfterPermission();
        }
    }
    /**
     * @Title: showAndHideRecordAfterPermission
     * @Returns void
     * @Description: 语音键盘切换，
     */
    private void showAndHideRecordAfterPermission() {
        // resetKeyUi hides the keyboard first; the branch that switches back to text input shows
        // it again.
        scrollListViewToBottom();
        //避免和其他的弹出框同时出现，先调用取消掉所有的弹出框
        resetKeyUi();
        //切换前的状态是可见，则要切换到键盘状态，
        if (layout_record.getVisibility() == View.VISIBLE) {
            edittext.requestFocus();
            layout_record.setVisibility(View.GONE);
            layout_input.setVisibility(View.VISIBLE);
            icon_record_or_keyboard.setImageResource(R.drawable.icon_record);
            showKeyBoard(edittext);
        } else {
            //切换前处于键盘状态，则要切换到语音按钮的状态
            layout_record.setVisibility(View.VISIBLE);
            layout_input.setVisibility(View.GONE);
            icon_record_or_keyboard.setImageResource(R.drawable.icon_keybord);
        }
    }

    /**
     * @Title: showAndHideExpression
     * @Returns void
     * @Description: 表情和键盘切换
     */
    private void showAndHideExpression(){
        // Always switches to text-input mode first, then flips between the emoji panel and the
        // keyboard according to the panel's current visibility.
        scrollListViewToBottom();
        layout_more.setVisibility(View.GONE);
        edittext.requestFocus();
        layout_record.setVisibility(View.GONE);
        layout_input.setVisibility(View.VISIBLE);
        icon_record_or_keyboard.setImageResource(R.drawable.icon_record);
        if (emoji_layout.getVisibility() == View.GONE) {
            //隐藏软键盘，然后显示表情的layout
            emoji_layout.setVisibility(View.VISIBLE);
            hideKeyboard(edittext);
            //改变按钮为键盘按钮
            expression_or_keyboard.setImageResource(R.drawable.icon_keybord);
        } else {
            expression_or_keyboard.setImageResource(R.drawable.icon_expression_or_keyboard);
            emoji_layout.setVisibility(View.GONE);
            showKeyBoard(edittext);
        }
    }

    /**
     * @Title: resetKeyUi
     * @Returns
     * @Description: 当点击其中一个控件的时候，其他的控件都要收起来
     */
    public void resetKeyUi(){
        //避免和其他的弹出框同时出现，先调用取消掉所有的弹出框
        layout_more.setVisibility(View.GONE);
        // Public so list and adapter code can collapse the input UI too. It also restores the
        // smile icon on the emoji button.
        hideKeyboard(edittext);
        emoji_layout.setVisibility(View.GONE);
        expression_or_keyboard.setImageResource(R.drawable.icon_expression_or_keyboard);
    }

    /**
     * 隐藏键盘方法
     */
    public void hideKeyboard(View v) {
        // The manager comes from the view's context, and the view's application window token is
        // used to close the keyboard; nothing happens unless the input method is active.
        InputMethodManager manager = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager.isActive()) {
            manager.hideSoftInputFromWindow(
                    v.getApplicationWindowToken(), 0);
        }
    }

    /**
     * 显示键盘方法
     *
     * @param v
     */
    public void showKeyBoard(View v) {
        InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED keeps the keyboard open until it is closed explicitly, rather than letting
        // it hide on its own.
        manager.showSoftInput(v, InputMethodManager.SHOW_FORCED);
    }

    public void setSelection(int index) {
        // The index is a ListView position, so it counts the header views before the first
        // message.
        action_listview.setSelection(index);
    }

    public void scrollListViewToBottom() {
        // Posted so it runs after pending layout, when getCount includes newly added rows. The
        // count includes header and footer views, so the last row is the footer divider.
        action_listview.post(new Runnable() {
            @Override
            public void run() {
                if(action_listview.getCount()>0) {
                    // Select the last row so it will scroll into view...
                    action_listview.setSelection(action_listview.getCount() - 1);
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        // The oldest message at index 0 anchors the query for the previous page. An empty list
        // ends the spinner at once, and an exception from loading ends it without changes.
        if (conversation!=null&&conversation.getAMessageList() != null) {
            if(conversation.getAMessageList().size()==0){
                chat_swipe.setRefreshing(false);
                return;
            }
            //从列表中取出最顶部的消息
            ActionMessage actionMessage = conversation.getAMessageList().get(0);
            List<ActionMessage> loadMessages;
            try {
                loadMessages = loadMoreMessages(actionMessage);
            } catch (Exception e) {
                chat_swipe.setRefreshing(false);
                return;
            }
            // A full page means more history may exist, so the more_chat header stays. A short
            // page removes that header from the list for good, since no older messages remain.
            if (loadMessages.size() >= ActionConstant.CHAT_PAGE_SIZE) {
                more_chat.setVisibility(View.VISIBLE);
            } else {
                //删除listView的头view
                action_listview.removeHeaderView(more_chat);
                //隐藏加载更多的布局
                more_chat.setVisibility(View.GONE);
            }
            if (loadMessages.size() == 0) {
            }else if (loadMessages.size() > 0) {
                refreshListForLoadingMore(loadMessages);
            }
            //结束刷新
            chat_swipe.setRefreshing(false);
        }
    }

    /**
     * 加载更多历史记录
     * @param lastMessage
     * @return
     */
    protected List<ActionMessage> loadMoreMessages(ActionMessage lastMessage) {
        // Fetches up to CHAT_PAGE_SIZE messages older than the anchor, identified by its message
        // id and time.
        return conversation.loadMoreMsgFromDb(ActionConstant.CHAT_PAGE_SIZE, lastMessage.getMsgId(),lastMessage.getMsgTime());
    }

    /**
     * No-op here; receives each non-empty page loaded by onRefresh.
     */
    protected void refreshListForLoadingMore(List<ActionMessage> loadMessages) {

    }

    /**
     * Builds a SYSTEM notice flagged as a retraction of the given message's id, addressed to toId,
     * owned by toId and marked as received. The body is the sender's nickname plus the retract
     * text. It is only sent through IMUtils and is not added to the local conversation here.
     */
    public void retractMessage(ActionMessage actionMessage){
        ActionMessage retractMessage = new ActionMessage();
        retractMessage.setPlayId(playId);
        retractMessage.setToId(toId);
        retractMessage.setFromId(ActionCache.getInstance().getIMUserName());
        retractMessage.setIsRetract(true);
        retractMessage.setRetractMessageId(actionMessage.getMsgId());
        retractMessage.setDirect(ActionMessage.Direct.RECEIVE);
        retractMessage.setType(ActionMessage.Type.SYSTEM);
        retractMessage.setStatus(ActionMessage.Status.SENT);
        retractMessage.setChatType(ActionMessage.ChatType.Chat);
        retractMessage.setOwnerId(toId);
        retractMessage.setMsgbody(actionMessage.getNickName()+"撤回了一条消息");
        retractMessage.setWhoSpeak(ActionMessage.WhoSpeak.ME);
        IMUtils.sendMessage(retractMessage);
    }

    /**
     * 赠送成功
     * @param giftItemVo
     */
    @Override
    public void onGiftSent(GiftItemVo giftItemVo) {
        // Called by the gift dialog after a gift is sent; it turns the gift into a chat message.
        sendGiftMessage(giftItemVo);
    }

    //长按消息后点击“重新编辑”重新放回到输入框编辑
    public void reEditMessage(String txt) {
        // Appends the message text to whatever is already typed instead of replacing it.
        String str=edittext.getText().toString();
        edittext.setText(str+txt);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for every request code.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1002) {
                // resultFromCamera and resultPath come from BaseActivity; code 1001 sends the
                // image at resultPath.
                resultFromCamera();
            }
            if (requestCode == 1003) {
                // The picker returns its selection as a serializable "photosList". Each path is
                // sent as a separate image message with its own upload.
                ArrayList<LXImageModel> resultList = (ArrayList<LXImageModel>) data.getSerializableExtra("photosList");
                if (resultList != null && resultList.size() > 0) {
                    for (LXImageModel lxImageModel : resultList) {
                        sendImageMessage(lxImageModel.getPath());
                    }
                }
            } else if (requestCode == 1001) {
                sendImageMessage(resultPath);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //退出停止语音播放
        if (VoicePlayClickListener.currentPlayListener!=null){
            VoicePlayClickListener.currentPlayListener.stopPlayVoice();
            VoicePlayClickListener.currentPlayListener=null;
        }
    }
}//end BaseChatActivity
