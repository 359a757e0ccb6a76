/*
 * Shows the detail of a self act post in a RecyclerView, with like, reward and comment buttons and
 * a comment bar that has an emoji panel. updateShow must run first, because it creates the adapter
 * that scrollToBottom and the adapter callbacks rely on. Clicks are handled in onClick and passed
 * to an optional OnSelfActDetailViewListener. The toolbar and comment bar swap places:
 * setShowAndHideAnimate opens the bar and the keyboard, and updateUIWhenKeyBoardHide brings the
 * toolbar back only when the emoji panel is gone. Taps on the root view and most adapter callbacks
 * close both the emoji panel and the keyboard.
 */
package com.talrivan.newaction.userstory.view;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talrivan.newaction.R;
import com.talrivan.newaction.base.BaseView;
import com.talrivan.newaction.selfact.view.CommonEmojiView;
import com.talrivan.newaction.userstory.SelfActComment;
import com.talrivan.newaction.userstory.SelfActDetailVo;
import com.talrivan.newaction.userstory.adapter.SelfActDetailAdapter;
import com.talrivan.newaction.userstory.viewmodel.SelfActDetailViewModel;

public class SelfActDetailView extends BaseView implements SelfActDetailAdapter.OnSelfActDetailAdapterListener {
    private final RecyclerView rv_self_act_detail;
    private final ViewGroup btn_like_self_act;
    private final ViewGroup btn_dashang;
    private final ViewGroup btn_comment;
    private SelfActDetailViewModel viewModel;
    private SelfActDetailAdapter adapter;
    /**
     * Stays null until setListener is called, and onClick checks for that.
     */
    @Nullable private OnSelfActDetailViewListener listener;
    private final ViewGroup toolbar_layout;
    private final ViewGroup comment_layout;
    private final EditText et_comment;
    private final CommonEmojiView emojiView;
    private final ImageView ic_expression_or_keyboard;
    private final ImageView send;
    /**
     * Kept so that animations and the input method service can be loaded after construction.
     */
    private final Context context;
    private final TextView likes_text;
    private final ImageView likes_icon;

    public SelfActDetailView(@NonNull Context context) {
        super(context);
        this.context = context;
        rv_self_act_detail = findViewById(R.id.rv_self_act_detail);
        rv_self_act_detail.setLayoutManager(new LinearLayoutManager(context));

        btn_like_self_act = (ViewGroup) findViewById(R.id.btn_like_self_act);
        likes_text = (TextView) findViewById(R.id.like_text);
        likes_icon = (ImageView) findViewById(R.id.likes_icon);
        btn_dashang = (ViewGroup) findViewById(R.id.btn_dashang_self_act);
        btn_comment = (ViewGroup) findViewById(R.id.btn_comment_self_act);
        btn_like_self_act.setOnClickListener(this);
        btn_dashang.setOnClickListener(this);
        btn_comment.setOnClickListener(this);

        toolbar_layout = findViewById(R.id.toolbar_layout);
        comment_layout = findViewById(R.id.comment_layout);
        et_comment = findViewById(R.id.et_comment);
        et_comment.setOnClickListener(this);
        emojiView = new CommonEmojiView(context);
        ic_expression_or_keyboard = findViewById(R.id.expression_or_keyboard);
        ic_expression_or_keyboard.setOnClickListener(this);
        // Links the emoji panel to the comment field and the toggle icon, so emoji input goes into
        // et_comment.
        emojiView.initExPressionLayout(et_comment, ic_expression_or_keyboard);
        View view_root = findViewById(R.id.view_root);
        // A tap on the root view closes both the emoji panel and the keyboard.
        view_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideExpression();
                hideKeyboard(et_comment);
            }
        });

        send = findViewById(R.id.send);
        send.setOnClickListener(this);
    }

    public void updateShow(SelfActDetailViewModel viewModel) {
        this.viewModel = viewModel;
        SelfActDetailVo selfActDetailVo = viewModel.getSelfActDetailVo();
        // Each call creates a new adapter from the current detail data instead of refreshing the
        // old one, then registers this view for its callbacks.
        adapter = new SelfActDetailAdapter(context, selfActDetailVo);
        rv_self_act_detail.setAdapter(adapter);
        adapter.setListener(this);
        updateLikeUI(this.viewModel);
    }

    public void hideKeyboard(View v) {
        InputMethodManager imm = ( InputMethodManager ) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden only while the input method reports it is active, using the
        // application window token of v.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(v.getApplicationWindowToken() , 0);
        }
    }

    public void setListener(OnSelfActDetailViewListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // The base class sees every click first. Without a listener nothing below runs, including
        // the emoji toggle and the field tap.
        super.onClick(v);
        if (listener == null)
            return;
        if (v == btn_like_self_act) {
            listener.onLikeClick();
        }else if (v == btn_dashang) {
            listener.onDaShangClick();
        }else if (v == btn_comment) {
            listener.onCommentClick();
        } else if (v == ic_expression_or_keyboard) {
            // Tapping the icon opens the emoji panel.
            expressionAndKeyBoard();
        } else if (v == et_comment) {
            // Tapping the text field closes the emoji panel so the keyboard can take its place.
            hideExpression();
        } else if (v == send) {
            listener.onPostComment();
        }
    }

    public interface OnSelfActDetailViewListener {
        void onLikeClick();
        void onDaShangClick();
        void onCommentClick();
        void onCommentContentClick(SelfActComment comment);
        void onPostComment();
    }

    public void updateLikeUI(SelfActDetailViewModel viewModel) {
        // Adding the count to an empty string turns it into text before setText.
        likes_text.setText(""+viewModel.getSelfActDetailVo().feedLikeCount);
        // A checked or normal icon is picked from islike.
        likes_icon.setImageResource(viewModel.getSelfActDetailVo().islike ? R.drawable.icon_like_checked : R.drawable.icon_like_normal );
    }

    /**
     * 隐藏表情
     */
    private void hideExpression() {
        emojiView.hide();
    }
    /**
     * 显示表情
     */
    private void expressionAndKeyBoard() {
        emojiView.showExpression();
    }

    /**
     * 显示评论的编辑框
     */
    public void setShowAndHideAnimate() {
        // The toolbar leaves with the exit animation while the comment bar enters with the enter
        // animation.
        toolbar_layout.setVisibility(View.GONE);
        Animation top_gone = AnimationUtils.loadAnimation(context, R.anim.animate_exit);
        toolbar_layout.setAnimation(top_gone);
        comment_layout.setVisibility(View.VISIBLE);
        Animation bottom_visible = AnimationUtils.loadAnimation(context, R.anim.animate_enter);
        comment_layout.setAnimation(bottom_visible);

        // The delayed task focuses the field and opens the keyboard 450 ms later, after the layout
        // swap has started. A Handler created this way uses the calling thread's looper, so this
        // should be called on the UI thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                et_comment.requestFocus();
                et_comment.setFocusableInTouchMode(true);
                showKeyBoard();
            }
        },450);
    }
    /**
     * 弹出键盘
     */
    public void showKeyBoard() {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED asks for the keyboard to open even though no tap started it.
        imm.showSoftInput(et_comment, InputMethodManager.SHOW_FORCED);
    }

    public void updateUIWhenKeyBoardShow() {
    }
    /**
     * 当键盘收起后，UI界面恢复，动画效果
     */
    public void updateUIWhenKeyBoardHide() {
        // If the emoji panel is still showing, the comment bar stays open, so switching from
        // keyboard to emoji does not close it.
        if (emojiView.emoji_layout.getVisibility() == View.GONE) {
            toolbar_layout.setVisibility(View.VISIBLE);
            // The enter and exit animations are swapped here to undo setShowAndHideAnimate.
            Animation top_gone = AnimationUtils.loadAnimation(context, R.anim.animate_enter);
            toolbar_layout.setAnimation(top_gone);
            comment_layout.setVisibility(View.GONE);
            Animation bottom_visible = AnimationUtils.loadAnimation(context, R.anim.animate_exit);
            comment_layout.setAnimation(bottom_visible);
        }
    }

    @Override
    public void onFeedContentClick() {
        hideExpression();
        hideKeyboard(et_comment);
    }

    @Override
    public void onDashangClick() {
        hideExpression();
        hideKeyboard(et_comment);
    }

    @Override
    public void onCommentContentClick(SelfActComment item) {
        hideExpression();
        hideKeyboard(et_comment);

        // The shared cleanup always runs, but the comment is passed on only when a listener is
        // set.
        if (listener != null)
            listener.onCommentContentClick(item);
    }

    public String getComment() {
        // Returns the field's text as a new String, or an empty string when nothing is typed.
        return ""+et_comment.getText().toString();
    }

    public void hideKeyboardAndExpression() {
        // Clears the typed text after a send, then closes both input panels.
        et_comment.setText(null);
        hideExpression();
        hideKeyboard(et_comment);
    }

    public void scrollToBottom() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Waits 200 ms, then scrolls to the last adapter position. adapter must already be
                // set by updateShow.
                rv_self_act_detail.smoothScrollToPosition(adapter.getItemCount()-1);
            }
        },200);
    }

    public void showKeyBoardForReply(SelfActComment item) {
        // Sets the hint to the replied member's nickname, then opens the comment bar in the same
        // way as a new comment.
        et_comment.setHint("回复 " + item.member_nickname);
        setShowAndHideAnimate();
    }

    public String getEditTextHint() {
        // Builds a String from the hint; a null hint would fail at toString.
        return "" + et_comment.getHint().toString();
    }

    public void setEditTextHint(String editTextHint){
        et_comment.setHint(editTextHint);
    }
}
