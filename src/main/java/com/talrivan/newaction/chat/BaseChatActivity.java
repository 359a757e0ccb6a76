/*
 * Base chat screen for one play's conversation: it builds the message list with stacked header
 * views and wires an input bar that switches among the keyboard, an emoji pager, a hold-to-record
 * voice button and a panel for gallery, camera, invite and gift. Every outgoing text, drama, gift,
 * image or voice message passes through setMessageBasicInfo, which stamps chat type, play id and
 * speaker, appends the message to the in-memory conversation for playId, saves it only for plays
 * in the exit list, and refreshes the adapter. Images and voice clips are uploaded first and join
 * the conversation only on upload success, with the remote URL as body. Pull-to-refresh pages
 * older messages in from the database before the oldest loaded one. The hooks
 * refreshListForLoadingMore, changeToAnotherAction, initConversation, share and setActorHint are
 * empty or trivial here and can be overridden.
 */
package com.talrivan.newaction.chat;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Bundle;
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

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.google.gson.Gson;
import com.talrivan.newaction.R;
import com.talrivan.newaction.base.BaseActivity;
import com.talrivan.newaction.commons.permission.ActionPermissionUtils;
import com.talrivan.newaction.commons.widgets.ClickableAvatarView;
import com.talrivan.newaction.config.ActionConstant;
import com.talrivan.newaction.im.IMUtilsWebsocket;
import com.talrivan.newaction.legacy.adapters.ActionPlayAdapter;
import com.talrivan.newaction.legacy.adapters.EmojiAdapter;
import com.talrivan.newaction.legacy.cache.ActionCache;
import com.talrivan.newaction.legacy.interfaces.VoiceSend;
import com.talrivan.newaction.legacy.listener.OnCheckChangeListener;
import com.talrivan.newaction.legacy.listener.OnExPressionChangeListener;
import com.talrivan.newaction.legacy.listener.OnRecordButtonTouchListener;
import com.talrivan.newaction.legacy.listener.VoicePlayClickListener;
import com.talrivan.newaction.legacy.manager.ActionDetailDb;
import com.talrivan.newaction.legacy.manager.ActionInitManger;
import com.talrivan.newaction.legacy.message.db.ActionConversation;
import com.talrivan.newaction.legacy.message.db.ActionMessage;
import com.talrivan.newaction.legacy.message.manager.ActionConversationManager;
import com.talrivan.newaction.legacy.message.utils.AMMessageUtils;
import com.talrivan.newaction.legacy.models.ActionDetailModel;
import com.talrivan.newaction.wallet.dialog.SendGiftDialog;
import com.talrivan.newaction.wallet.vo.GiftItemVo;
import com.talrivan.newaction.widget.VipTextView;
import com.talrivan.newaction.widget.dialog.AddDramaDialog;
import com.talrivan.newaction.widget.lximage.LXImageModel;
import com.talrivan.newaction.widget.lximage.LXImageSelectActivity;
import com.talrivan.newaction.widget.lximage.PhotoManager;
import com.luck.picture.lib.entity.LocalMedia;
import com.qingyangkeji.lib.fileupload.IFileUpload;
import com.qingyangkeji.lib.fileupload.OneFileUploadCallBack;
import com.qingyangkeji.lib.fileupload.PhotoVO;
import com.qingyangkeji.lib.fileupload.TencentOSSFileUploadImpl;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The activity is its own click listener, the voice sink for the record button, the swipe-refresh
 * listener and the gift-dialog callback, so views and helpers wired in onCreate all call back into
 * this one instance.
 */
public class BaseChatActivity extends BaseActivity implements View.OnClickListener, VoiceSend, SwipeRefreshLayout.OnRefreshListener, SendGiftDialog.OnGiftDialogListener {

    private static final String TAG = BaseChatActivity.class.getSimpleName();
    /**
     * Conversation that pull-to-refresh pages through; while it is null, onRefresh returns at once
     * and loadMoreMessages would fail.
     */
    protected ActionConversation conversation;

    protected TextView actionName, actionDesc, actorSpeak, meSpeak;
    protected LinearLayout toolbar;
    protected LinearLayout operate_bar, all_select, all_select_actor_speak;
    protected CheckBox check_all, check_all_speak;
    /**
     * IM id of the other side, read from the intent extra "toId" and passed as target to every
     * message this class creates.
     */
    protected String toId;
    /**
     * Running total of characters sent as text messages; only sendTxtMessage adds to it, and it
     * never resets here.
     */
    protected int wordCount;

    protected ImageView expression_or_keyboard;
    protected ImageView icon_record_or_keyboard;
    protected ImageView add_file; // opens the more panel

    protected Button layout_record;
    protected EditText edittext;
    protected LinearLayout emoji_layout;
    protected LinearLayout expression_point;
    protected LinearLayout gallery, take_photo, invite_to_action, send_gift;

    protected LinearLayout send_message;
    protected ListView action_listview;
    public ActionPlayAdapter adapter;
    protected CheckBox checkbox;
    protected View more_chat;
    protected TextView tv_drama_adder;
    protected TextView add_drama;
    private AddDramaDialog addDramaDialog;
    protected ImageView add_brackets;
    protected TextView inHeart;
    protected TextView inAction;
    protected ImageView inExpress;
    protected TextView inEtext;
    protected LinearLayout express;
    protected LinearLayout eText;
    protected LinearLayout eheart;
    protected LinearLayout eAction;
    /**
     * Filled by initPageChangerLayout in the order express, etext, heart, action; index i here
     * matches the indicator view at the same index in views.
     */
    protected LinearLayout[] linearLayouts;
    protected View[] views;
    /**
     * Play id from the intent extra "playId", 0 when absent; stamped on every outgoing message and
     * used to look up the conversation to append to.
     */
    public int playId;
    public String playMsgId;
    protected EmojiAdapter eAdapter;
    protected LinearLayout layout_input;
    private OnExPressionChangeListener exPressionChangeListener;
    protected ViewPager emojiViewPager;
    protected LinearLayout layout_more;
    protected SwipeRefreshLayout chat_swipe;
    protected DescTextWatcher textWatcher;
    protected LinearLayout rootView;
    protected EditText desc;
    protected VipTextView usernameL, usernameR;
    protected ClickableAvatarView usericonL, usericonR, roleiconL, roleiconR;
    protected TextView rolenameL, rolenameR;
    /**
     * Speaker stamped on non-drama messages by setMessageBasicInfo; the me/actor toggle in onClick
     * switches it, and drama messages always use ACTOR instead.
     */
    protected ActionMessage.WhoSpeak whoSpeak = ActionMessage.WhoSpeak.ACTOR;
    private ImageView expand_message;
    /**
     * True while the input box is enlarged; both the expand button handler and the text watcher
     * read it to decide the button's icon and visibility.
     */
    private boolean messageExpand = false;
    private boolean addBracket;
    /**
     * Built at the end of onCreate; sendTxtMessage is its only user here.
     */
    protected ChatService chatService;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Both extras are read before any view is built because the adapter and the record-button
        // listener take playId in their constructors.
        playId = getIntent().getIntExtra("playId", 0);
        toId = getIntent().getStringExtra("toId");

        // The layout must be set before any findViewById call below, or every lookup would return
        // null.
        setContentView(R.layout.activity_chat);

        expand_message = findViewById(R.id.expand_message);
        expand_message.setVisibility(View.GONE);
        titlebar = (RelativeLayout) findViewById(R.id.titlebar);

        titleText = (TextView) findViewById(R.id.title_text);
        subTitle = (TextView) findViewById(R.id.sub_title_text);
        // Caps the title at 7 characters and the subtitle at 9, so longer names are cut rather
        // than pushing the title bar out of shape.
        titleText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(7)});

        subTitle.setFilters(new InputFilter[]{new InputFilter.LengthFilter(9)});

        initTitlebar(R.string.his_actor_name);

        initSubTitle("");

        // The adapter starts with an empty list and a blank detail model; messages reach it later
        // through the conversation and refresh calls.
        adapter = new ActionPlayAdapter(this, new ArrayList<>(), playId, new ActionDetailModel());

        add_brackets = (ImageView) findViewById(R.id.add_brackets);

        add_brackets.setOnClickListener(this);

        action_listview = (ListView) findViewById(R.id.action_listview);
        // The header and footer views are inflated with a null parent because ListView supplies
        // its own layout params when they are added.
        View divider = LayoutInflater.from(this).inflate(R.layout.view_chat_divider,
                null);
        more_chat = LayoutInflater.from(this).inflate(R.layout.view_chat_more,
                null);

        View dramaView = LayoutInflater.from(this).inflate(R.layout.item_drama_message,
                null);
        RelativeLayout rlActor = dramaView.findViewById(R.id.drama_actor_layout);
        LinearLayout llActor = dramaView.findViewById(R.id.drama_actor_text);
        rlActor.setVisibility(View.GONE);
        llActor.setVisibility(View.GONE);
        TextView time = dramaView.findViewById(R.id.timestamp);
        time.setVisibility(View.GONE);
        // checkbox
        checkbox = dramaView.findViewById(R.id.checkbox);
        // Tapping the drama header flips its checkbox only while the checkbox is visible, so
        // outside check mode the tap does nothing.
        dramaView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkbox.getVisibility() == View.VISIBLE) {
                    checkbox.setChecked(!checkbox.isChecked());
                }
            }
        });
        View roleView = LayoutInflater.from(this).inflate(R.layout.item_drama_top_new,
                null);

        tv_drama_adder = dramaView.findViewById(R.id.drama_adder);
        // action 聊天头像与名称
        usernameL = roleView.findViewById(R.id.user_nickname_l);
        usernameR = roleView.findViewById(R.id.user_nickname_r);
        rolenameL = roleView.findViewById(R.id.role_name_l);
        rolenameR = roleView.findViewById(R.id.role_name_r);
        usericonL = roleView.findViewById(R.id.user_avatar_l);
        usericonR = roleView.findViewById(R.id.user_avatar_r);
        roleiconL = roleView.findViewById(R.id.role_avatar_l);
        roleiconR = roleView.findViewById(R.id.role_avatar_r);

        actionName = roleView.findViewById(R.id.action_name);
        // 剧情对话
        actionDesc = dramaView.findViewById(R.id.drama_content);

        // Headers show top to bottom in this order; each is added with null data and isSelectable
        // false, so they never report item clicks and getItemAtPosition returns null for them.
        action_listview.addHeaderView(divider, null, false);
        action_listview.addHeaderView(more_chat, null, false);
        action_listview.addHeaderView(roleView, null, false);
        action_listview.addHeaderView(dramaView, null, false);

        View divider1 = LayoutInflater.from(this).inflate(R.layout.view_chat_divider,
                null);

        action_listview.addFooterView(divider1, null, false);

        // Touching the title bar collapses the more panel, emoji panel and keyboard; returning
        // false leaves the touch unconsumed so normal handling still runs.
        titlebar.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                resetKeyUi();

                return false;
            }
        });
        // Same collapse on touching the list, again returning false so the list still scrolls and
        // delivers item clicks.
        action_listview.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                resetKeyUi();
                return false;
            }
        });

        action_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Outside check mode a tap on a row does nothing here.
                if (!isInCheckMode)
                    return;
                // The position counts the four headers; going through the parent lets ListView
                // skip them, and the null check covers header or footer rows whose data is null.
                ActionMessage item = (ActionMessage) parent.getItemAtPosition(position);
                if (item != null) {
                    // Only text, image, voice and drama messages can be selected; any other type
                    // returns without toggling or refreshing.
                    if (item.getType() == ActionMessage.Type.TXT
                            || item.getType() == ActionMessage.Type.IMAGE
                            || item.getType() == ActionMessage.Type.VOICE
                            || item.getType() == ActionMessage.Type.DRAMA) {
                        item.setChecked(!item.isChecked());
                    } else {
                        return;
                    }
                    // Redraws the list so the flipped checked state shows on the row's checkbox.
                    adapter.refresh();
                }
            }
        });

        rootView = (LinearLayout) findViewById(R.id.rootview);
        // Fires on every layout pass of the root view and records the soft keyboard's height
        // whenever it is open.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        Rect r = new Rect();
                        // 获取可见区域
                        rootView.getWindowVisibleDisplayFrame(r);
                        // 获取屏幕的高度
                        int screenHeight = rootView.getRootView().getHeight();
                        //相减得到键盘的高度
                        int heightDifference = screenHeight
                                - (r.bottom - r.top);

                        // The 100 px threshold skips the gap left by system bars alone. Example:
                        // root height 2340, visible frame 80 to 1400 gives 2340 - 1320 = 1020,
                        // which is saved; frame 80 to 2340 gives 80, which is ignored.
                        if (heightDifference > 100) {
                            ActionCache.getInstance().saveKeyboardHeight(heightDifference);
                        }
                    }
                });
        toolbar = (LinearLayout)findViewById(R.id.tool_bar);
        operate_bar = (LinearLayout)findViewById(R.id.operate_bar);
        all_select = (LinearLayout) findViewById(R.id.all_select);
        all_select.setOnClickListener(this);
        all_select_actor_speak = (LinearLayout)findViewById(R.id.all_select_actor_speak);
        all_select_actor_speak.setOnClickListener(this);
        check_all = (CheckBox) findViewById(R.id.checkbox_all_select);
        check_all_speak = (CheckBox) findViewById(R.id.checkbox_speak);
        // Pulling down on this layout calls onRefresh on this activity.
        chat_swipe = (SwipeRefreshLayout) findViewById(R.id.chat_swipe_layout);
        chat_swipe.setOnRefreshListener(this);

        send_message = (LinearLayout) findViewById(R.id.send_message_LinearLayout);
        send_message.setOnClickListener(this);
        gallery = (LinearLayout) findViewById(R.id.gallery);
        take_photo = (LinearLayout) findViewById(R.id.take_photo);
        invite_to_action = (LinearLayout) findViewById(R.id.invite_to_action);
        gallery.setOnClickListener(this);
        take_photo.setOnClickListener(this);
        invite_to_action.setOnClickListener(this);
        send_gift = findViewById(R.id.send_gift);
        send_gift.setOnClickListener(this);
        actorSpeak = findViewById(R.id.actor_speak);
        meSpeak = findViewById(R.id.me_speak);
        actorSpeak.setOnClickListener(this);
        meSpeak.setOnClickListener(this);

        add_drama = (TextView) findViewById(R.id.add_drama);
        add_drama.setOnClickListener(this);

        layout_more = (LinearLayout) findViewById(R.id.layout_more);
        add_file = (ImageView) findViewById(R.id.add_file);
        add_file.setOnClickListener(this);

        // 输入框增加大小改变按钮
        edittext = (EditText) findViewById(R.id.edittext_lines);
        // Measuring with zero specs (unspecified mode) gives the empty one-line field's natural
        // height before layout has run; it is kept final so the expand lambda can capture it.
        edittext.measure(0, 0);
        final int defaultHeight = edittext.getMeasuredHeight();

        // Toggles the input box between enlarged and normal size and swaps the button icon to
        // match.
        expand_message.setOnClickListener(v -> {
            if (!messageExpand) {
                expand_message.setImageResource(R.drawable.icon_smaller);
                messageExpand = true;
                // Fixes the height at 30 times the one-line height; e.g. a 48 px field becomes
                // 1440 px tall.
                edittext.setHeight(10 * 3 * defaultHeight);
            } else {
                expand_message.setImageResource(R.drawable.icon_bigger);
                messageExpand = false;
                // Collapsing sets a range rather than a fixed height: with 48 px it may grow from
                // 48 to 288 px as lines are typed.
                edittext.setMinHeight(defaultHeight);
                edittext.setMaxHeight(6 * defaultHeight);
            }
        });

        initExPressionLayout();

        expression_or_keyboard = (ImageView) findViewById(R.id.expression_or_keyboard);
        expression_or_keyboard.setOnClickListener(this);
        edittext.setOnClickListener(this);
        // Tapping into the input closes the more and emoji panels and resets the emoji icon so the
        // keyboard opens alone; returning false lets the EditText still take focus and show the
        // cursor.
        edittext.setOnTouchListener(new View.OnTouchListener() {  // 点击输入栏弹起键盘

            @Override
            public boolean onTouch(View v, MotionEvent event) {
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

        // 触摸监听 按下 抬起 滑动处理
        layout_record.setOnTouchListener(
                new OnRecordButtonTouchListener(this, layout_record, playId, this));

        icon_record_or_keyboard.setOnClickListener(this);

        // Posted scroll, so it runs after the list has laid out its header rows.
        scrollListViewToBottom();

        edittext.setEllipsize(TextUtils.TruncateAt.END); // 设置 当输入超过指定行数显示...

        TextView text = (TextView) findViewById(R.id.tv_word_count);

        text.setVisibility(View.GONE);
        // Updates the expand button and the character counter on every edit.
        edittext.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // From the third line on, the expand button appears; below that it stays visible
                // only while enlarged, so the user can still shrink the box after deleting text.
                if (edittext.getLineCount() >= 3) {
                    expand_message.setVisibility(View.VISIBLE);
                } else {
                    if (!messageExpand) {
                        expand_message.setVisibility(View.GONE);
                    } else {
                        expand_message.setVisibility(View.VISIBLE);
                    }
                }

                // Shows the count with the 字 suffix, e.g. "12字" for twelve characters, and hides
                // the counter when the field is empty.
                text.setText(s.toString().length() + "字");
                if (s.toString().length() == 0) {
                    text.setVisibility(View.GONE);
                } else {
                    text.setVisibility(View.VISIBLE);
                }
            }


            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }


            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Retrofit needs a base URL ending in "/", which the "api/v1/" suffix supplies; Gson
        // converts request and response bodies.
        chatService = new Retrofit.Builder()
                .baseUrl(ActionConstant.HOST_URL + "api/v1/")
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(ChatService.class);
    }


    /**
     * Must run after edittext is assigned, since the emoji adapter is given the field to type
     * into, and it fills the category arrays before building the page listener that uses them.
     */
    private void initExPressionLayout() {

        emoji_layout = (LinearLayout) findViewById(R.id.emoji_layout);
        emojiViewPager = (ViewPager) findViewById(R.id.emoji_view);
        expression_point = (LinearLayout) findViewById(R.id.expression_point);

        // Fills linearLayouts and views first, because the page-change listener below is built
        // from those arrays.
        initPageChangerLayout();

        eAdapter = new EmojiAdapter(this, ActionInitManger.getInstance().eList,
                edittext);

        emojiViewPager.setAdapter(eAdapter);
        // The listener gets the same emoji list as the adapter plus the tab and indicator arrays,
        // so it can mark the category of the current page.
        exPressionChangeListener = new OnExPressionChangeListener(this,
                ActionInitManger.getInstance().eList, linearLayouts, views, expression_point);
        emojiViewPager.addOnPageChangeListener(exPressionChangeListener);
        // Calling onPageSelected(0) directly sets the initial tab state, because setCurrentItem(0)
        // on a pager already at page 0 does not report a page change.
        emojiViewPager.setCurrentItem(0);
        if (exPressionChangeListener != null) {
            this.exPressionChangeListener.onPageSelected(0);
        }

    }

    /**
     * Finds the four category tabs and their indicators and gives each tab a click handler that
     * jumps the emoji pager to that category.
     */
    private void initPageChangerLayout() {
        eAction = (LinearLayout) findViewById(R.id.emoji_action);
        eText = (LinearLayout) findViewById(R.id.emoji_etext);
        express = (LinearLayout) findViewById(R.id.emoji_express);
        eheart = (LinearLayout) findViewById(R.id.emoji_heart);
        inHeart = (TextView) findViewById(R.id.emoji_in_heart);
        inExpress = (ImageView) findViewById(R.id.emoji_in_express);
        inAction = (TextView) findViewById(R.id.emoji_in_action);
        inEtext = (TextView) findViewById(R.id.emoji_in_etext);

        // 把4个分类 layout放入数组中，点击对应的分类 切换到对应 的分类上去
        linearLayouts = new LinearLayout[4];
        linearLayouts[0] = express;
        linearLayouts[1] = eText;
        linearLayouts[2] = eheart;
        linearLayouts[3] = eAction;

        views = new View[4];
        views[0] = inExpress;
        views[1] = inEtext;
        views[2] = inHeart;
        views[3] = inAction;
        for (int i = 0; i < linearLayouts.length; i++) {
            final int position = i;
            linearLayouts[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (exPressionChangeListener != null) {
                        // The target page adds up the page counts of all earlier categories from
                        // pageSize; for every tab after the first it then subtracts the tab index.
                        int temp = 0;
                        for (int j = 0; j < position; j++) {
                            int pageSize = ActionInitManger.getInstance().pageSize[j];
                            temp += pageSize;
                        }
                        if (position == 0) {
                            emojiViewPager.setCurrentItem(temp, false);
                        } else {
                            // Example: with page counts 3, 2 and 4, tab 2 gives temp 3 + 2 = 5 and
                            // jumps to page 5 - 2 = 3; tab 0 always jumps to page 0. The false
                            // argument skips the scroll animation.
                            emojiViewPager.setCurrentItem(temp - position, false);
                        }
                    }

                }
            });
        }
    }


    /**
     * Keeps desc wrapped in square brackets; it is called from DescTextWatcher after that watcher
     * has removed itself, so each setText here does not re-enter it, and it re-attaches the
     * watcher before returning.
     */
    private void setMyText() {
        // 没有[时在开头补[，没有]时在末尾补]
        if (!desc.getText().toString().contains("[")) {
            desc.setText("[" + desc.getText().toString());
        } else {
            int i = desc.getSelectionStart();
        }
        if (!desc.getText().toString().contains("]")) {
            desc.setText(desc.getText().toString() + "]");
        }
        // 当输入[]时，清空输入框
        if (desc.getText().toString().length() == 2) {
            desc.setText(null);
            desc.addTextChangedListener(textWatcher);
        } else {

            // Puts the cursor just before the closing bracket: for "[ab]" the selection is 3,
            // between "b" and "]", so typing continues inside the brackets.
            desc.setSelection(desc.getText().toString().length() - 1);
            desc.addTextChangedListener(textWatcher);
        }

    }



    /**
     * Single dispatcher for every view that registered this activity as its click listener, chosen
     * by view id.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.add_drama) {
            resetKeyUi();
            showAddDramaDialog();
        } else if (id == R.id.expression_or_keyboard) {
            showAndHideExpression();
        } else if (id == R.id.edittext_lines) {
            scrollListViewToBottom();
            layout_more.setVisibility(View.GONE);
            emoji_layout.setVisibility(View.GONE);
            expression_or_keyboard.setImageResource(R.drawable.icon_expression_or_keyboard);
        } else if (id == R.id.icon_record_or_keyboard) {
            showAndHideRecord();
        } else if (id == R.id.add_file) {
            showMoreLayout();
        }

        // 切换说话的人
        else if (id == R.id.me_speak) {
            whoSpeak = ActionMessage.WhoSpeak.ME;
            meSpeak.setBackgroundResource(R.drawable.xml_bg_right_corners);
            actorSpeak.setBackgroundResource(R.drawable.xml_bg_left_corners_diabled);
            edittext.setHint(R.string.input_conversation);
        } else if (id == R.id.actor_speak) {
            whoSpeak = ActionMessage.WhoSpeak.ACTOR;
            actorSpeak.setBackgroundResource(R.drawable.xml_bg_left_corners);
            meSpeak.setBackgroundResource(R.drawable.xml_bg_right_corners_disabled);
            edittext.setHint(setActorHint());
        } else if (id == R.id.gallery) {
            // Opens the image picker with request code 1003 and a limit of 9 images; the picks
            // come back through onActivityResult.
            Intent intent = new Intent(this, LXImageSelectActivity.class);
            intent.putExtra("title", getString(R.string.send));
            intent.putExtra("max_size", 9);
            startActivityForResult(intent, 1003);
        } else if (id == R.id.take_photo) {
            selectPicFromCamera();
        } else if (id == R.id.send_message_LinearLayout) {
            // Empty input returns early, so no blank message is created; after a send the field is
            // cleared.
            if (TextUtils.isEmpty(edittext.getText().toString())) {
                return;
            } else {
                sendTxtMessage(edittext.getText().toString());
            }
            edittext.setText("");
        } else if (id == R.id.add_brackets) {
            addBrackets();
        } else if (id == R.id.invite_to_action) {
            changeToAnotherAction(0);
        } else if (id == R.id.all_select) {
            // A fresh check listener is attached just before toggling, so the toggle, which always
            // changes the state, fires that listener with both checkboxes.
            check_all.setOnCheckedChangeListener(new OnCheckChangeListener(
                    this, check_all, check_all_speak));
            check_all.setChecked(!check_all.isChecked());
        } else if (id == R.id.all_select_actor_speak) {
            check_all_speak.setOnCheckedChangeListener(new OnCheckChangeListener(
                    this, check_all, check_all_speak));
            check_all_speak.setChecked(!check_all_speak.isChecked());
        } else if (id == R.id.send_gift) {
            showSendGiftDialog();
        }

    }

    /**
     * A new gift dialog is made on each tap; passing this activity means a chosen gift returns
     * through onGiftSent.
     */
    private void showSendGiftDialog() {
        SendGiftDialog dialog = new SendGiftDialog(this);
        dialog.setShow(this);

    }

    /**
     * Hint shown when switching to the actor speaker; empty here, so the field shows no hint
     * unless overridden.
     */
    protected String setActorHint() {
        return "";
    }

    /**
     * Inserts a pair of 【】 at the cursor, switches to text input with the keyboard up, and hides
     * the emoji, more and record panels.
     */
    private void addBrackets() {
        // 点击添加【】
        addBracket = true;
        scrollListViewToBottom();
        edittext.requestFocus();  // 强制获取焦点
        showKeyBoard(edittext);
        emoji_layout.setVisibility(View.GONE);
        layout_more.setVisibility(View.GONE);
        layout_record.setVisibility(View.GONE);
        layout_input.setVisibility(View.VISIBLE);
        icon_record_or_keyboard.setImageResource(R.drawable.icon_record);
        expression_or_keyboard.setImageResource(R.drawable.icon_expression_or_keyboard);
        int index = edittext.getSelectionStart(); // 获取当前光标位置，即开始插入的位置
        Editable editable = edittext.getEditableText(); // 获取EditText的文字
        // getSelectionStart is -1 when the field has no selection, so the pair is appended at the
        // end instead.
        if (index < 0 || index > editable.length()) {
            edittext.append("【】");  // 末尾追加
        } else {
            editable.insert(index, "【】"); // 光标所在位置插入文字
            // setText moves the cursor back to the start, so the selection is set afterwards to
            // index + 1, between the brackets: with the cursor at 3 in "abcde" the text becomes
            // "abc【】de" and the cursor lands at 4.
            edittext.setText(editable);
            edittext.setSelection(index + "【】".length() - 1);  // 光标放中间
        }
    }

    /**
     * Builds a text message, runs it through setMessageBasicInfo so it is stamped and shown
     * locally, then serializes it.
     */
    protected void sendTxtMessage(String content) {
        wordCount += content.length();
        ActionMessage textMessage = AMMessageUtils.createSendMessage(ActionMessage.Type.TXT, toId);
        setMessageBasicInfo(textMessage, content);
        Gson gson = new Gson();
        // Serializing after setMessageBasicInfo means the JSON carries the chat type, play id,
        // speaker and body set there.
        String chatJson = gson.toJson(textMessage);
        chatService.sendMessage(new ChatSendMessageRequestVo(chatJson));
    }

    /**
     * Shared last step for every outgoing message: stamps fields, appends to the in-memory
     * conversation for playId and refreshes the list to select the last row.
     */
    protected void setMessageBasicInfo(ActionMessage message, String content) {
        message.setChatType(ActionMessage.ChatType.Chat);
        message.setPlayId(playId);
        // Drama lines always count as the actor speaking, whatever the current toggle says.
        if (message.getType() == ActionMessage.Type.DRAMA) {
            message.setWhoSpeak(ActionMessage.WhoSpeak.ACTOR);
        } else {
            message.setWhoSpeak(whoSpeak);
        }
        message.setMsgbody(content);
        ActionConversationManager.getInstance().
                getActionConversation(playId).addAMessage(message);
        // Only plays listed by getPlayIdExitList are persisted; for those the message is marked
        // SENT and owned by the current IM user before saving, while others live only in memory.
        if (ActionDetailDb.getInstance().getPlayIdExitList().contains(playId)) {
            message.setStatus(ActionMessage.Status.SENT);
            message.setOwnerId(ActionCache.getInstance().getIMUserName());
            ActionConversationManager.getInstance().saveMessage(message);
        }

        adapter.refreshSelectLast();
    }

    /**
     * Drama text goes straight into the conversation with no upload.
     */
    public void sendDramaMessage(String content) {
        setMessageBasicInfo(AMMessageUtils.createSendMessage(ActionMessage.Type.DRAMA, toId), content);
    }

    /**
     * 发送礼物信息
     */
    protected void sendGiftMessage(GiftItemVo gift) {
        // The whole gift object becomes the message body as Gson JSON.
        Gson gson = new Gson();
        setMessageBasicInfo(AMMessageUtils.createSendMessage(ActionMessage.Type.GIFT, toId),
                gson.toJson(gift));
    }

    /**
     * Records the image's displayed size, uploads the file, and only on success adds the message
     * with the remote URL as body.
     */
    protected void sendImageMessage(String imagePath) {
        final ActionMessage actionMessage = AMMessageUtils.createSendMessage(ActionMessage.Type.IMAGE, toId);
        BitmapFactory.Options options = PhotoManager.getImageOptions(imagePath);
        int degree = PhotoManager.readPictureDegree(imagePath);
        int height = 0;
        int width = 0;
        // Rotations of 90 or 270 degrees swap width and height: a 4000 by 3000 image tagged 90 is
        // recorded as "3000*4000". Any other degree value leaves both at 0, giving "0*0".
        switch (degree) {
            case 0:
                width = options.outWidth;
                height = options.outHeight;
                break;
            case 90:
                width = options.outHeight;
                height = options.outWidth;
                break;
            case 180:
                width = options.outWidth;
                height = options.outHeight;
                break;
            case 270:
                width = options.outHeight;
                height = options.outWidth;
                break;
        }
        actionMessage.setSize(width + "*" + height);
        IFileUpload fileUpload = new TencentOSSFileUploadImpl();
        fileUpload.init(BaseChatActivity.this);
        LocalMedia localMedia = new LocalMedia();
        localMedia.setPath(imagePath);
        localMedia.setCompressPath(imagePath);
        // On failure only a toast is shown, and the message never reaches the conversation or the
        // list.
        fileUpload.upload(new PhotoVO(false, localMedia), ActionCache.getInstance().getIMUserName(), new OneFileUploadCallBack() {
            @Override
            public void onFilUploadSuccess(PhotoVO f) {
                setMessageBasicInfo(actionMessage, f.getRemoteUrl());
            }

            @Override
            public void onFileUploadFailed(ClientException clientException, ServiceException serviceException) {
                makeToast(R.string.send_failed);
            }
        });
    }

    @Override
    public void sendVoiceMessage(String filePath, int length) {
        // A missing recording file returns with no toast and no message.
        File file = new File(filePath);
        if (!file.exists()) {
            return;
        }
        final ActionMessage actionMessage = AMMessageUtils.createSendMessage(ActionMessage.Type.VOICE, toId);
        actionMessage.setLength(length);
        IFileUpload fileUpload = new TencentOSSFileUploadImpl();
        fileUpload.init(BaseChatActivity.this);
        LocalMedia localMedia = new LocalMedia();
        localMedia.setPath(filePath);
        localMedia.setCompressPath(filePath);
        // Same upload flow as images, but the second upload argument is null instead of the IM
        // user name; the clip length is set before upload so it travels with the message.
        fileUpload.upload(new PhotoVO(false, localMedia), null, new OneFileUploadCallBack() {
            @Override
            public void onFilUploadSuccess(PhotoVO f) {
                setMessageBasicInfo(actionMessage, f.getRemoteUrl());
            }

            @Override
            public void onFileUploadFailed(ClientException clientException, ServiceException serviceException) {
                makeToast(R.string.send_failed);
            }
        });
    }

    /**
     * The drama dialog is created once and reused on later taps.
     */
    private void showAddDramaDialog() {
        if (addDramaDialog == null) {
            addDramaDialog = new AddDramaDialog(this);
        }
        addDramaDialog.show();
    }

    /**
     * Shows the panel of extra actions and hides the keyboard and emoji panel, since only one of
     * them should occupy the space under the input.
     */
    private void showMoreLayout() {
        scrollListViewToBottom();

        layout_more.setVisibility(View.VISIBLE);
        //当输入栏输入法已弹开的情况下 需处理
        hideKeyboard(edittext);
        emoji_layout.setVisibility(View.GONE);
        expression_or_keyboard.setImageResource(R.drawable.icon_expression_or_keyboard);
    }

    /**
     * The record toggle runs only after the record permission is granted; this code takes no
     * action on refusal.
     */
    private void showAndHideRecord() {
        requestRecordPermission(new ActionPermissionUtils.OnPermissionListener() {
            @Override
            public void onGetPermissionSuccess() {
                showAndHideRecordAfterPermission();
            }
        });
    }

    /**
     * Switches between the hold-to-record button and the text input, with resetKeyUi first closing
     * every panel and the keyboard.
     */
    private void showAndHideRecordAfterPermission() {
        scrollListViewToBottom();
        resetKeyUi();

        // Leaving record mode brings back the text field, focuses it and opens the keyboard;
        // entering it hides the field and shows the keyboard icon.
        if (layout_record.getVisibility() == View.VISIBLE) {
            edittext.requestFocus();  // 强制获取焦点
            layout_record.setVisibility(View.GONE);
            layout_input.setVisibility(View.VISIBLE);
            icon_record_or_keyboard.setImageResource(R.drawable.icon_record);
            showKeyBoard(edittext);
        } else {
            layout_record.setVisibility(View.VISIBLE);
            layout_input.setVisibility(View.GONE);
            icon_record_or_keyboard.setImageResource(R.drawable.icon_keybord);
        }
    }

    /**
     * Forces text-input mode, because emojis are typed into edittext, then swaps between the emoji
     * panel and the keyboard.
     */
    private void showAndHideExpression() {
        scrollListViewToBottom();

        layout_more.setVisibility(View.GONE);

        edittext.requestFocus();  // 强制获取焦点

        layout_record.setVisibility(View.GONE);
        layout_input.setVisibility(View.VISIBLE);
        icon_record_or_keyboard.setImageResource(R.drawable.icon_record);
        // The emoji panel and keyboard are kept exclusive: showing the panel hides the keyboard
        // and shows the keyboard icon, and hiding it reopens the keyboard.
        if (emoji_layout.getVisibility() == View.GONE) {
            emoji_layout.setVisibility(View.VISIBLE);
            hideKeyboard(edittext);
            expression_or_keyboard.setImageResource(R.drawable.icon_keybord);
        } else {
            expression_or_keyboard.setImageResource(R.drawable.icon_expression_or_keyboard);
            emoji_layout.setVisibility(View.GONE);
            showKeyBoard(edittext);
        }
    }


    /**
     * Closes the more panel, keyboard and emoji panel and restores the emoji icon; touches on the
     * title bar and list, and the drama button, all call it.
     */
    public void resetKeyUi() {

        layout_more.setVisibility(View.GONE);
        hideKeyboard(edittext);

        emoji_layout.setVisibility(View.GONE);
        expression_or_keyboard.setImageResource(R.drawable.icon_expression_or_keyboard);
    }


    public void hideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides only when the input method reports active, using the window token of the view's
        // application window.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
        }
    }


    public void showKeyBoard(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED asks for the keyboard even when the user has not touched the field, as in
        // the programmatic focus changes above.
        imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
    }



    /**
     * Passes the index straight to the list, so it counts header rows too.
     */
    public void setSelection(int length) {
        action_listview.setSelection(length);
    }

    /**
     * Posting defers the scroll until after pending layout, so newly added rows are counted.
     */
    public void scrollListViewToBottom() {
        action_listview.post(new Runnable() {
            @Override
            public void run() {
                // Select the last row so it will scroll into view...
                if (action_listview.getCount() > 0) {
                    action_listview.setSelection(action_listview.getCount() - 1);
                }
            }
        });
    }

    // 下拉刷新 展示更多聊天记录
    @Override
    public void onRefresh() {
        // With no conversation or no message list, this returns while the spinner stays on; an
        // empty list stops the spinner before returning.
        if (conversation == null) {
            return;
        }
        if (conversation.getAMessageList() == null) {
            return;
        }
        if (conversation.getAMessageList().size() == 0) {
            chat_swipe.setRefreshing(false);
            return;
        }
        // 取出当前列表最顶部的消息，主要为了获取消息id ， 查这条消息之前的消息

        ActionMessage firstMessage = (ActionMessage) conversation.getAMessageList().get(0);
        // The oldest loaded message is the anchor: the query asks for messages older than its id
        // and time.
        List<ActionMessage> loadMoreList;

        // Any failure while loading stops the spinner and leaves the list unchanged.
        try {
            loadMoreList = loadMoreMessages(firstMessage);
        } catch (Exception e) {
            chat_swipe.setRefreshing(false);
            return;
        }

        // A full page means older messages may remain, so the load-more header stays; a short page
        // removes it from the list for good.
        if (loadMoreList.size() >= ActionConstant.CHAT_PAGE_SIZE) {
            more_chat.setVisibility(View.VISIBLE);
        } else {
            action_listview.removeHeaderView(more_chat);
            more_chat.setVisibility(View.GONE);
        }


        // Only a non-empty page is handed to refreshListForLoadingMore, which is empty here.
        if (loadMoreList.size() != 0) {
            if (loadMoreList.size() > 0) {
                refreshListForLoadingMore(loadMoreList);
            }
        }
        chat_swipe.setRefreshing(false);
    }

    protected void refreshListForLoadingMore(List<ActionMessage> loadMoreList) {

    }





    protected void changeToAnotherAction(int userId) {

    }


    protected void initConversation() {

    }

    /**
     * Asks the conversation for up to CHAT_PAGE_SIZE messages before the given message's id and
     * time; throws if conversation is null, which onRefresh turns into stopping the spinner.
     */
    protected List<ActionMessage> loadMoreMessages(ActionMessage firstMessage) {
        return conversation.loadMoreMsgFromDb(ActionConstant.CHAT_PAGE_SIZE, firstMessage.getMsgId(), firstMessage.getMsgTime());
    }

    protected void share() {

    }

    /**
     * Watcher meant for desc: after any non-empty edit it detaches itself and calls setMyText,
     * which re-attaches it once the brackets are fixed.
     */
    private class DescTextWatcher implements TextWatcher {

        public DescTextWatcher() {
            super();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s.toString().length() > 0) {
                // Removing itself first is required, since setMyText calls setText on the same
                // field and would otherwise re-trigger this method without end.
                desc.removeTextChangedListener(this);
                setMyText();
            }
        }

    }

    /**
     * Builds a system notice that the given message was withdrawn and sends it over the websocket;
     * it is not added to the local conversation here.
     */
    public void retractMessage(ActionMessage message) {

        // The notice text is the sender's nickname followed by 撤回了一条消息.
        String text = message.getNickName() + "撤回了一条消息";
        ActionMessage retract = new ActionMessage();
        retract.setPlayId(playId);
        retract.setToId(toId);
        retract.setFromId(ActionCache.getInstance().getIMUserName());
        retract.setIsRetract(true);
        retract.setRetractMessageId(message.getMsgId());
        // Marked as received, sent and owned by toId, and it carries the withdrawn message's id in
        // setRetractMessageId.
        retract.setDirect(ActionMessage.Direct.RECEIVE);
        retract.setType(ActionMessage.Type.SYSTEM);
        retract.setStatus(ActionMessage.Status.SENT);

        retract.setChatType(ActionMessage.ChatType.Chat);
        retract.setOwnerId(toId);

        retract.setMsgbody(text);
        retract.setWhoSpeak(ActionMessage.WhoSpeak.ME);
        IMUtilsWebsocket.sendMessage(retract);
    }


    /**
     * Called by the gift dialog once a gift is sent; the gift then becomes a chat message.
     */
    @Override
    public void onGiftSent(GiftItemVo gift) {
        sendGiftMessage(gift);
    }

    /**
     * Appends the content to whatever is already in the input rather than replacing it.
     */
    public void reEditMessage(String content) {
        String temp = edittext.getText().toString();
        edittext.setText(temp + content);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // -1 is Activity.RESULT_OK, so cancelled or failed picks and captures return here without
        // action.
        if (resultCode != -1) {
            return;
        }
        if (requestCode == 1002) {
            resultFromCamera();

        }

        if (requestCode == 1003) {

            // Each picked image path is sent as its own image message, in list order; a missing
            // "photosList" extra sends nothing.
            ArrayList<LXImageModel> selectList = (ArrayList<LXImageModel>) intent.getSerializableExtra("photosList");
            if(selectList != null){
                for(LXImageModel model: selectList){
                    String imagePath = model.getPath();
                    sendImageMessage(imagePath);
                }
            }

        } else if (requestCode == 1001) {
            // For request code 1001 the path comes from resultPath rather than from the result
            // intent.
            String imagePath = resultPath;
            sendImageMessage(imagePath);

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any voice clip still playing through the shared static listener and clears it, so
        // playback does not go on after this screen closes.
        if (VoicePlayClickListener.currentPlayListener != null) {
            VoicePlayClickListener.currentPlayListener.stopPlayVoice();
            VoicePlayClickListener.currentPlayListener = null;
        }
    }
}
