/*
 * Shows one moment, fetched by the id passed in the intent, with its author header, text, photo
 * grid, voice clip, liker avatars and a list of replies, and lets the user reply, like, delete
 * replies or delete the moment. onCreate reads the extras and then runs initData, initView and
 * loadData in that order; each server response is stored in momentDetailsModel, redrawUI and
 * refreshUI paint the header from it, and the two backing lists are refilled for their adapters.
 * Most handlers return early while momentDetailsModel is still null, before the first response.
 * Replying to a reply puts a grey prefix naming that person in the input; a TextWatcher clears the
 * input when the user edits into the prefix, and sendReplyMessage strips the prefix before
 * posting. Successful comments and reply deletions call loadData again to pull fresh server state.
 */
package com.talrivan.newaction.userstory.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.util.LogUtils;
import com.talrivan.newaction.R;
import com.talrivan.newaction.api.ActionApi;
import com.talrivan.newaction.api.ActionRequestCallback;
import com.talrivan.newaction.appstart.callback.ModelCallback;
import com.talrivan.newaction.base.BaseActivity;
import com.talrivan.newaction.base.BaseEnums;
import com.talrivan.newaction.legacy.manager.ActionUserInfoDb;
import com.talrivan.newaction.legacy.models.MineModel;
import com.talrivan.newaction.legacy.models.MomentDetailsModel;
import com.talrivan.newaction.legacy.models.MomentModel;
import com.talrivan.newaction.legacy.models.ReplyModel;
import com.talrivan.newaction.legacy.models.ZansModels;
import com.talrivan.newaction.userinfo.UserInfoActivity;
import com.talrivan.newaction.userstory.adapter.MomentViewPhotosAdapter;
import com.talrivan.newaction.userstory.adapter.ReplyAdapter;
import com.talrivan.newaction.userstory.adapter.ZansPhotosAdapter;
import com.talrivan.newaction.userstory.callback.PlayVoiceCallBackImpl;
import com.talrivan.newaction.utils.SmileUtils;
import com.talrivan.newaction.wallet.widget.CustomGridView;
import com.talrivan.newaction.widget.RoundImageView;
import com.talrivan.newaction.widget.VipTextView;
import com.talrivan.newaction.widget.dialog.ActionChooseDialog;
import com.talrivan.newaction.widget.dialog.LXMoreDialog;
import com.talrivan.newaction.widget.lximage.photoview.ImageUtils;
import com.talrivan.newaction.widget.refresh.XListView;
import com.talrivan.newaction.widget.refresh.XScrollView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Implements both refresh listener interfaces, but pull-to-refresh on the XListView is turned off
 * in initView, so onRefresh is reached through the SwipeRefreshLayout.
 */
public class MomentDetailsActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, XListView.IXListViewListener {
    private SwipeRefreshLayout detail_refresh;
    private XListView listview;

    /**
     * Compared with the "action" intent extra; when they match, the reply input takes focus as
     * soon as the screen opens.
     */
    public static final int ACTION_REPLY = 1; // 回复
    private int action;
    /**
     * Read from the "momentId" extra, with 0 when the extra is absent; used for the fetch, like,
     * comment and delete requests.
     */
    private int momentId;
    /**
     * Set by reply() and cleared by resetReplyInput; sendReplyMessage strips the reply prefix only
     * while it is true.
     */
    private boolean isReply;
    /**
     * Carries a decision from onTextChanged to afterTextChanged in the same edit: an insertion
     * landed inside the reply prefix.
     */
    private boolean isResetInput; // 是否需要重置输入框
    /**
     * Length of the grey reply prefix now in the input, or 0 when no reply target is chosen.
     */
    private int replyObjectLen;
    /**
     * Uid of the person being replied to, or 0 for a plain comment; sent with postMomentComment.
     */
    private int replyToId;

    /**
     * Backing list owned by ReplyAdapter; it is cleared and refilled, never replaced, so the
     * adapter keeps its reference to it.
     */
    private ArrayList<ReplyModel> replyList; //回复
    private ReplyAdapter adapter;
    /**
     * Backing list for ZansPhotosAdapter, refilled in place for the same reason as replyList.
     */
    private ArrayList<ZansModels> zansList; //赞
    private ZansPhotosAdapter zanlistAdapter; //点赞头像
    /**
     * Added under the list in initView; refreshUI removes it once the moment has at least one
     * comment.
     */
    private View footerView; // 刚开始加载的显示

    /**
     * Refers to the same view as replyEditText once initView runs.
     */
    protected EditText edittext_post_moment;
    private LinearLayout rootRelativeLayout;
    private EditText replyEditText; // 回复输入框

    // contents
    private RoundImageView avatar; // 用户头像
    private VipTextView nameTextView; // 用户昵称
    private TextView timeTextView; // 发送时间
    private ImageView genderImageView; // 性别图标
    private TextView ageTextView; // 年龄
    private LinearLayout genderAgeLl;
    private TextView contentTextMoment; // 文本内容
    private CustomGridView photosGridView; // 图片内容
    private LinearLayout voiceLl; // 语音布局
    private SeekBar playProgress; // 语音进度条
    private Button playBtn; // 播放按钮
    private TextView recordTime; // 时长
    private TextView channelMoment; // 频道动态
    private LinearLayout momentBottomLl;
    private TextView commentCountmoment; // 评论标记
    private TextView zanCountMoment; // 点赞标记
    private ImageView zanIconImageView; // 点赞标记
    /**
     * Null until the first response arrives; onAvatarClick, openRightMenus and sendZan check for
     * this before using it.
     */
    private MomentDetailsModel momentDetailsModel;
    /**
     * Created in redrawUI only for moments with audio; the play button stays disabled until then,
     * because its click handler calls this object.
     */
    private PlayVoiceCallBackImpl playVoiceCallBackImpl; // 播放按钮回调类
    private LinearLayout btnExpressionLl;
    /**
     * Holds the current reply prefix text, reused across replies and emptied by reply() and
     * resetReplyInput.
     */
    private StringBuilder replyStrBuilder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_moment_details);

        initTitlebar(getString(R.string.moment_details));
        momentId = getIntent().getIntExtra("momentId", 0);
        initRightTitle("更多", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openRightMenus();
            }
        });
        action = getIntent().getIntExtra("action", 0); // replay 回复按钮
        // initData must run before initView, whose adapters take the two lists; initView must run
        // before loadData, whose callback writes to the views.
        initData();
        initView();
        loadData();

    }

    private void loadData() {

        // The TypeToken tells ModelCallback which type to parse the response into. On response it
        // stops the list's refresh indicators, stores the model, redraws the header, refills both
        // lists and ends the swipe spinner.
        ActionApi.getMomentDetail(momentId, new ModelCallback<MomentDetailsModel>(this, new TypeToken<MomentDetailsModel>() {
        }.getType()) {
            @Override
            public void onResponse(MomentDetailsModel response) {
                onLoad(listview);
                setData(response);
                redrawUI();
                refreshAdapter();
                refreshZansListAdapter();
                detail_refresh.setRefreshing(false);
            }
        });
    }

    /**
     * Needs momentDetailsModel to be loaded; it copies the server's reply list into the adapter's
     * list.
     */
    private void refreshAdapter() {
        replyList.clear();
        replyList.addAll(momentDetailsModel.getReplysList());
        adapter.notifyDataSetChanged();
    }

    /**
     * Copies the server's like list into zansList when the adapter exists.
     */
    private void refreshZansListAdapter() {
        if(zanlistAdapter!=null){
            zansList.clear();
            zansList.addAll(momentDetailsModel.getZansList());
            zanlistAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Repaints the whole header from the loaded moment and ends in refreshUI for the counters.
     */
    private void redrawUI() {

        MomentModel model = momentDetailsModel.getMomentModel();
        //draw for headerView
        nameTextView.setShow(model.getNickname(), model.isUserVip()); // 用户昵称
        ageTextView.setText(model.getAge());
        // Any gender value other than the 男 enum value counts as female here; the three views
        // carry it through their enabled state.
        boolean isSexFemale = model.getGender() != BaseEnums.Gender.男.gender;
        ageTextView.setEnabled(isSexFemale);
        genderImageView.setEnabled(isSexFemale);
        genderAgeLl.setEnabled(isSexFemale);
        timeTextView.setText(model.getFormatTime()); // 发送时间
        // Glide is skipped when ImageUtils.isDestroy reports this activity as destroyed.
        if (!ImageUtils.isDestroy(this)) {
            Glide.with(this).load(model.getAvatar()).apply(new RequestOptions().placeholder(R.drawable.icon_default_loading_common).dontAnimate()).into(avatar);
        }

        // 内容
        if (!TextUtils.isEmpty(model.getContent())) {
            // SmileUtils builds a Spannable from the raw content, which is why the text is set
            // with BufferType.SPANNABLE.
            Spannable span = SmileUtils.getSmiledText(this, model.getContent()); // 文本内容
            contentTextMoment.setText(span, TextView.BufferType.SPANNABLE);
            contentTextMoment.setVisibility(View.VISIBLE);
        } else {
            contentTextMoment.setVisibility(View.GONE);
        }

        // 九宫格图片
        int photoSize = model.getPhotos().size();
        // Column count is the photo count capped at 3: two photos give two columns, and five
        // photos give three columns over two rows.
        if (photoSize > 0) {
            photosGridView.setVisibility(View.VISIBLE);
            if (photoSize <= 3) {
                photosGridView.setNumColumns(photoSize);
            } else {
                photosGridView.setNumColumns(3);
            }
            // A fresh photo adapter is built on every redraw for the current photo list.
            MomentViewPhotosAdapter mAdapter = new MomentViewPhotosAdapter(this, model.getPhotos());
            photosGridView.setAdapter(mAdapter);

        } else {
            photosGridView.setVisibility(View.GONE);
        }

        channelMoment.setText(model.getChannelName());

        // 语音
        if (model.getAudioSec() > 0) {
            voiceLl.setVisibility(View.VISIBLE);
            playVoiceCallBackImpl = new PlayVoiceCallBackImpl(this);
            playVoiceCallBackImpl.setData(model, playBtn, playProgress, recordTime); // model里要放上语音地址和语音时长
            playBtn.setEnabled(true);
        } else {
            voiceLl.setVisibility(View.GONE);
        }

        refreshUI();
    }

    /**
     * Updates only the counters, the like icon and the liker row; sendZan and postCommentComplete
     * also call it, without a full redraw.
     */
    private void refreshUI() {
        MomentModel model = momentDetailsModel.getMomentModel();
        commentCountmoment.setText(String.valueOf(model.getCommentNum()));
        zanCountMoment.setText(String.valueOf(model.getZanNum()));
        zanIconImageView.setEnabled(model.isZan());//点赞按钮样式
        // The liker avatar row is hidden when nobody has liked the moment.
        if (momentDetailsModel.getZansList().size() > 0) {
            momentBottomLl.setVisibility(View.VISIBLE);
        } else {
            momentBottomLl.setVisibility(View.GONE);
        }

        // Once the moment has comments the footer is removed; this code never adds it back.
        if (model.getCommentNum() > 0) {
            listview.removeFooterView(footerView);
        }

    }


    /**
     * 初始化页面
     */
    protected void initView() {

        // Called once from onCreate after initData, so replyList and zansList already exist for
        // the adapters built here.
        detail_refresh = (SwipeRefreshLayout) findViewById(R.id.detail_refresh);
        detail_refresh.setColorSchemeResources(R.color.swiperefresh_color1, R.color.swiperefresh_color2,
                R.color.swiperefresh_color3, R.color.swiperefresh_color4);
        listview = (XListView) findViewById(R.id.listview);
        detail_refresh.setOnRefreshListener(this);
        adapter = new ReplyAdapter(this, replyList);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Header and footer rows report a negative id, so taps on them do not open a
                // reply.
                if (id < 0) {
                    return;
                }
                // getItemAtPosition accounts for the header row, so the position maps to the right
                // reply.
                final ReplyModel itemVo = (ReplyModel) parent.getItemAtPosition(position);
                reply(itemVo);
            }
        });

        listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int i, long l) {
                LogUtils.e("i:"+i+", L:"+l);
                // A negative id means the header or footer; returning true still consumes the long
                // press.
                if (l < 0) {
                    return true;
                }
                final ReplyModel itemVo = (ReplyModel) parent.getItemAtPosition(i);

                LogUtils.e(itemVo.getContent());
                showRemoveReplyMenus(itemVo);
                return true;
            }
        });



        // The moment's own content is inflated as a list header, so it scrolls together with the
        // replies.
        View headView = LayoutInflater.from(this).inflate(R.layout.layout_moment_details_top, null);
        listview.addHeaderView(headView);

        // Refresh and load-more in the XListView are turned off; refresh comes from the
        // SwipeRefreshLayout around it.
        listview.setPullRefreshEnable(false);
        listview.setPullLoadEnable(false);
        listview.setAutoLoadEnable(false);
        listview.setXListViewListener(this);
        listview.setRefreshTime(getTime() + " ");
        listview.setOverScrollMode(View.OVER_SCROLL_NEVER); // 取消滑动到底部露出的背景
        footerView = LayoutInflater.from(this).inflate(R.layout.layout_moment_details_footer, null);
        listview.addFooterView(footerView);


        /**************************************
         *  headerView、内容
         *******************************************/
        // 头像
        avatar = (RoundImageView) headView.findViewById(R.id.avatar_ImageView); // 用户头像
        avatar.setOnClickListener(v -> onAvatarClick());
        nameTextView = (VipTextView) headView.findViewById(R.id.name_TextView); // 用户昵称
        timeTextView = (TextView) headView.findViewById(R.id.time_moment); // 发送时间
        genderImageView = (ImageView) headView.findViewById(R.id.gender_ImageView); // 性别图标
        ageTextView = (TextView) headView.findViewById(R.id.age_TextView); // 年龄
        genderAgeLl = (LinearLayout) headView.findViewById(R.id.gender_LinearLayout);
        photosGridView = (CustomGridView) headView.findViewById(R.id.image_gridview); // 图片
        contentTextMoment = (TextView) headView.findViewById(R.id.content_text_moment); // 文本内容

        channelMoment = (TextView) headView.findViewById(R.id.channel_moment);// 频道动态

        momentBottomLl = (LinearLayout) headView.findViewById(R.id.moment_bottom_ll);
        voiceLl = (LinearLayout) headView.findViewById(R.id.voice_ll); // 语音布局
        playProgress = (SeekBar) voiceLl.findViewById(R.id.play_progress);// 播放进度条
        // The progress bar only displays playback; the user cannot drag it.
        playProgress.setEnabled(false);
        recordTime = (TextView) voiceLl.findViewById(R.id.record_time); // 语音时长
        playBtn = (Button) voiceLl.findViewById(R.id.play_btn); // 播放按钮
        // The lambda reads playVoiceCallBackImpl at click time; the button is disabled until
        // redrawUI creates that object for a moment with audio.
        playBtn.setOnClickListener(v->playVoiceCallBackImpl.onPlay());
        playBtn.setEnabled(false);

        LinearLayout channelll = (LinearLayout) findViewById(R.id.channel_ll);// 频道动态
        channelll.setOnClickListener(v->{});
        /** 标记 **/
        LinearLayout goToCommentLl = (LinearLayout) headView.findViewById(R.id.go_to_comment);
        goToCommentLl.setOnClickListener(v->{});

        LinearLayout zanLayout = (LinearLayout) headView.findViewById(R.id.zan_LinearLayout); // 点赞按钮
        zanLayout.setOnClickListener(v->sendZan());

        zanIconImageView = (ImageView) zanLayout.findViewById(R.id.zan_icon_ImageView);
        commentCountmoment = (TextView) headView.findViewById(R.id.comment_count_moment); // 评论标记
        zanCountMoment = (TextView) headView.findViewById(R.id.zan_count_moment); // 点赞标记
        CustomGridView gridView = (CustomGridView) headView.findViewById(R.id.zanlist_GridView); // 点赞头像
        // The like grid shares zansList with refreshZansListAdapter, which fills it after each
        // load.
        zanlistAdapter = new ZansPhotosAdapter(this, R.layout.item_zans_photo, zansList);
        gridView.setAdapter(zanlistAdapter);


        /*****************************************
         * footerView、回复输入框
         ********************************************/

        replyEditText = (EditText) findViewById(R.id.label_editText);

        Button addLabelButton = (Button) findViewById(R.id.addLabel_button); // 发送按钮
        addLabelButton.setOnClickListener(v -> sendReplay());

        edittext_post_moment = replyEditText;
        edittext_post_moment.setOnClickListener(v -> {});
        // Keeps the grey reply prefix whole: inserting text inside it or deleting into it clears
        // the entire input and drops the reply target.
        edittext_post_moment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The arguments are start, removed count and added count. With an 8-character
                // prefix, typing one character at position 3 gives a length of 9, start 3, removed
                // 0 and added 1, so no early return applies and a reset is flagged. Typing at
                // position 8 or later returns at the last test.
                if (charSequence.toString().length() == replyObjectLen || i2 == i1
                        || i2 <= 0 || i >= replyObjectLen) {
                    // 如果EditText目前的内容长度还等于回复对象长度、或内容没有变化、或没有增加内容，或修改的字符位置在回复对象之后，都不需要重置输入内容
                    return;
                } else {
                    isResetInput = true;
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                int len = editable.toString().length(); // 当前已输入内容长度
                // With an 8-character prefix, deleting its last character leaves a length of 7,
                // which falls between 0 and 8, so the input resets. When replyObjectLen is 0, any
                // length is at least 0, so plain comments are never reset.
                if ((len <= 0 || len >= replyObjectLen) && !isResetInput) {
                    // 内容为空或未删进回复对象、且无需重置时，保持输入内容不变
                    return;
                } else { // 否则，将输入的表单内容"归零"
                    // The flag is cleared before resetReplyInput. Its setText("") then re-enters
                    // this watcher with zero added characters and an empty result, which both
                    // return early, so there is no loop.
                    isResetInput = false;
                    resetReplyInput();
                }
            }
        });

        /*****************************************
         * bottom、
         ********************************************/
        rootRelativeLayout = (LinearLayout) findViewById(R.id.root_RelativeLayout);

        // Opened with ACTION_REPLY, the input takes focus so the keyboard can appear; otherwise
        // the list takes focus so the input does not.
        if (action == ACTION_REPLY) {
            edittext_post_moment.requestFocus();// 直接回复需要请求焦点，自动弹出输入框
        } else {
            listview.requestFocus();// 列表获取焦点，防止EditText焦距
        }

    }

    /**
     * An empty input opens the keyboard instead of sending; otherwise the keyboard closes and the
     * text is posted.
     */
    private void sendReplay(){
        String content = replyEditText.getText().toString();

        if (!TextUtils.isEmpty(content)) {
            closeInputPannel();
            sendReplyMessage(content);
        } else {
            openInputPannel();
        }
    }

    private void initData() {
        replyList = new ArrayList<ReplyModel>();
        zansList = new ArrayList<ZansModels>();
    }


    /********************
     * 点击头像跳转到用户
     ********************/
    private void onAvatarClick() {
        // Nothing to open before the moment has loaded.
        if (momentDetailsModel == null) {
            return;
        }
        Intent intent = new Intent(MomentDetailsActivity.this, UserInfoActivity.class);
        // The target screen receives the author's id under the "userid" key.
        intent.putExtra("userid", momentDetailsModel.getMomentModel().getUserId());
        startActivity(intent);
    }


    /**
     * Delete is offered to an admin (getNewAdmin equal to 1), the reply's author, or the moment's
     * owner; everyone else gets nothing.
     */
    private void showRemoveReplyMenus(final ReplyModel itemVo) {
        MineModel mine = ActionUserInfoDb.getInstance().getMineModel();

        boolean isTextOwner = itemVo.getUid() == mine.getUserId();

        boolean isMomentOwner = momentDetailsModel.getMomentModel().getUserId() == mine.getUserId();

        boolean isBoss = mine.getNewAdmin() == 1;

        if (isBoss || isTextOwner || isMomentOwner) {
            ActionChooseDialog dialog = new ActionChooseDialog(this);

            dialog.setCanceledOnTouchOutside(true).setCancelable(true)
                    .setTitle(R.string.delete_comment)
                    .addItem(R.string.delete,v -> removeReplyModel(itemVo), true);
        }
    }

    /**
     * The reply leaves the local list and the toast appears before the server answers; on success
     * loadData replaces the list with the server's version.
     */
    private void removeReplyModel(ReplyModel itemVo){
        replyList.remove(itemVo);
        adapter.notifyDataSetChanged();
        makeToast(R.string.del_reply_ok);

        ActionApi.deleteMomentComment(itemVo.getId(), new ActionRequestCallback() {
            @Override
            public void onSuccess() {
                loadData();
            }

            @Override
            public void onFailure(int errCode) {

            }
        });
    }

    /**
     * 删除动态
     * **/
    private void openRightMenus() {

        // Before the first load the ownership check cannot run, so the menu stays closed.
        if (momentDetailsModel == null) {
            return;
        }
        MineModel mine = ActionUserInfoDb.getInstance().getMineModel();
        boolean isOwner = momentDetailsModel.getMomentModel().getUserId() == mine.getUserId();
        boolean isBoss = mine.getNewAdmin() == 1;

        // Only an admin or the moment's author can reach the delete option.
        if (!(isBoss || isOwner)) {
            return;
        }
        LXMoreDialog dialog = new LXMoreDialog(this);
        dialog.show();
            dialog.addItem("删除动态", true, v->deleteMoment(),false);
    }

    /**
     * On success RESULT_OK goes back to the caller before the screen closes, so the caller can
     * react to the deletion.
     */
    private void deleteMoment() {
        ActionApi.deleteMoment(momentId, new ActionRequestCallback() {
            @Override
            public void onSuccess() {
                setResult(Activity.RESULT_OK);
                finish();
            }

            @Override
            public void onFailure(int errCode) {

            }
        });

    }

    /**********************
     * 回复某条评论
     **********************/
    private void reply(ReplyModel replyModel) {
        // Starts a reply to one reply: it builds the prefix, puts it in the input and records whom
        // the reply is for.
        isReply = true;

        if (replyStrBuilder==null) {
            replyStrBuilder = new StringBuilder();
        }

        // Empties the builder so the prefix of an earlier target does not remain.
        int sum = replyStrBuilder.length();
        if (sum > 0) {
            replyStrBuilder.delete(0, sum);
        }

        replyStrBuilder.append(String.format(getString(R.string.footer_input_reply_her_hint), replyModel.getNickname()));
        SpannableStringBuilder ssb = new SpannableStringBuilder(replyStrBuilder);
        // replyObjectLen must be set before setText. Otherwise the watcher would see the new text
        // as an edit inside an old or zero-length prefix and could clear it.
        replyObjectLen = replyStrBuilder.length();
        // INCLUSIVE_EXCLUSIVE over the whole prefix means characters typed after it are not
        // greyed.
        ssb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_gray_dark)), 0, replyObjectLen, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        replyEditText.setText(ssb);
        // The cursor starts right after the prefix, where typing does not trigger a reset.
        replyEditText.setSelection(replyObjectLen);
        openInputPannel();
        replyToId = replyModel.getUid();
    }


    /**
     * 打开键盘
     */
    private void openInputPannel() {
        replyEditText.requestFocus();
        showEmoticonOrkeyboard();
    }

    /**
     * 为文本输入框显示键盘
     */
    private void showEmoticonOrkeyboard() {
        showKeyBoard(replyEditText);
    }

    /**
     * 隐藏软键盘
     */
    public void hideKeyboard(View v) {
        // The hide call is made only when the input method manager reports it is active.
        InputMethodManager imm = (InputMethodManager) v.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);

        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
        }
    }

    /**
     * 显示键盘
     */
    public void showKeyBoard(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // SHOW_FORCED asks for the keyboard even though the user did not tap the field.
        imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
    }

    /**
     * 获取当前时间
     *
     * @return 格式为 MM-dd HH:mm 的当前时间
     */
    protected String getTime() {
        // Month-day and 24-hour time are formatted with Locale.CHINA and used as the list's
        // last-refresh label.
        return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date());
    }

    // ----------------------------

    @Override
    public void onRefresh() {
        // Called by the SwipeRefreshLayout; it reloads the whole moment.
        this.loadData();
    }

    /**
     * Left empty because load-more is turned off in initView.
     */
    @Override
    public void onLoadMore() {
    }

    /**
     * 重置输入状态
     */
    private void resetReplyInput() {
        // Returns the input to a plain comment: empty text, the default hint, no target and no
        // prefix.
        replyEditText.setText("");
        replyEditText.setHint(R.string.footer_input_reply_hint);
        replyToId = 0;
        if (replyStrBuilder!=null) {
            // After reply() the builder length equals replyObjectLen, so this empties it.
            replyStrBuilder.delete(0, replyObjectLen);
        }
        replyObjectLen = 0;
        isReply = false;
    }

    /**
     * Takes an Object and casts it to MomentDetailsModel; anything else throws ClassCastException.
     */
    private void setData(Object o) {
        momentDetailsModel = (MomentDetailsModel) o;
    }

    // 停止刷新、加载
    protected void onLoad(Object obj) {
        // Stops the refresh and load-more indicators and updates the time label for either list
        // type; any other type is ignored.
        if (obj instanceof XListView) {
            XListView lv = (XListView) obj;
            lv.stopRefresh();
            lv.stopLoadMore();
            lv.setRefreshTime(getTime() + " ");
        } else if (obj instanceof XScrollView) {
            XScrollView scrollView = (XScrollView) obj;
            scrollView.stopRefresh();
            scrollView.stopLoadMore();
            scrollView.setRefreshTime(getTime() + " ");
        }

    }



    /**
     * Toggles the like locally before the request: a moment with 5 likes that the user has not
     * liked becomes liked with 6. The counters and liker row are repainted only after the server
     * succeeds.
     */
    private void sendZan() {
        if (momentDetailsModel == null) {
            return;
        }
        final boolean isZan = !momentDetailsModel.getMomentModel().isZan();

        // Receives the old state; the animation's start handler sets the icon's enabled state to
        // the opposite, which is the new state.
        showZanAnimate(momentDetailsModel.getMomentModel().isZan(), zanIconImageView);

        closeInputPannel();
        momentDetailsModel.getMomentModel().setIsZan(isZan);
        int zanCount = momentDetailsModel.getMomentModel().getZanNum();
        momentDetailsModel.getMomentModel().setZanNum(isZan ? zanCount + 1 : zanCount - 1);

        ActionApi.postZan(isZan, momentId, new ActionRequestCallback() {
            @Override
            public void onSuccess() {
                refreshUI();
                refreshZansListAdapter();
            }

            @Override
            public void onFailure(int errCode) {

            }
        });

    }

    private void showZanAnimate(final boolean isZan, final ImageView view) {
        Animation a = AnimationUtils.loadAnimation(this, R.anim.zan_animate);
        view.setAnimation(a);
        a.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                view.setEnabled(!isZan);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // When the first animation ends, the out animation is chained onto the same icon.
                Animation animation2 = AnimationUtils.loadAnimation(MomentDetailsActivity.this, R.anim.zan_out_animate);
                view.setAnimation(animation2);
                animation2.start();
            }
        });
        view.startAnimation(a);
    }

    private void closeInputPannel() {
        hideKeyboard(replyEditText);
    }


    private void sendReplyMessage(String content) {
        // When the input still holds the reply prefix, the first replyObjectLen characters are
        // dropped, so with an 8-character prefix and 13 characters of input, only the last 5 are
        // posted.
        if (isReply && replyStrBuilder!=null && content.contains(replyStrBuilder.toString())) {
            content = content.substring(replyObjectLen);
        }

        // A reply holding only the prefix becomes empty here and is not sent.
        if (TextUtils.isEmpty(content)) {
            return;
        }
        // The progress dialog is hidden on both success and failure.
        showProgress(R.string.post_comment_ing);
        ActionApi.postMomentComment(momentId, content, replyToId, new ActionRequestCallback() {
            @Override
            public void onSuccess() {
                hideProgress();
                // postCommentComplete refreshes from the old model first, and loadData then brings
                // in the new comment.
                postCommentComplete();
                loadData();
            }

            @Override
            public void onFailure(int errCode) {
                hideProgress();
            }
        });
    }

    /**
     * Clears the reply state and keyboard before the model check, so the input resets even before
     * the moment has loaded.
     */
    private void postCommentComplete() {
        resetReplyInput();
        closeInputPannel();
        if (momentDetailsModel == null) {
            return;
        }
        this.scrollListViewToBottom();
        this.refreshAdapter();
        this.refreshUI();
    }

    /**
     * ListView自动向下滑动
     */
    private void scrollListViewToBottom() {
        // Posting delays the selection until the list has applied pending data and layout, so
        // getCount includes the latest rows.
        listview.post(new Runnable() {
            @Override
            public void run() {
                // Select the last row so it will scroll into view...
                listview.setSelection(listview.getCount() - 1);
            }

        });
    }
}
