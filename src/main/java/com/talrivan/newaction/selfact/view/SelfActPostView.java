/*
 * Builds the post-composing screen. It has a role avatar and name with an optional edit button,
 * and a text box that tints the text inside 【】 pairs and reports a trailing @. A button inserts an
 * empty 【】 pair at the cursor, and an emoji panel toggles with the keyboard. Clicks on the avatar,
 * edit button, emoji button, bracket button and text box all arrive in onClick, which tells the
 * listener and then adjusts the panel. The update methods refresh the role display from a
 * SelfActPostViewModel.
 */
package com.talrivan.newaction.selfact.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.talrivan.newaction.R;
import com.talrivan.newaction.base.BaseView;
import com.talrivan.newaction.selfact.viewmodel.SelfActPostViewModel;
import com.talrivan.newaction.selfact.vo.BracketVo;

import java.util.ArrayList;
import java.util.List;

/**
 *  发帖自定义view
 */
public class SelfActPostView extends BaseView {

    /**
     * 当前角色选择
     */
    protected ImageView img_role;
    /**
     * 编辑自定义角色按钮
     */
    private final ImageView ic_edit_role;
    /**
     * 角色名
     */
    protected TextView tv_role_name;
    /**
     * 输入框
     */
    public EditText et_content;
    /**
     * 表情、键盘切换按钮
     */
    private final ImageView ic_expression_or_keyboard;
    /**
     * 添加中括号按钮
     */
    private final ImageView ic_add_brackets;
    /**
     * 公共表情、键盘
     */
    private final CommonEmojiView emojiView;

    public SelfActPostView(Context context) {
        super(context);

        // 初始化角色选择模块相关布局
        img_role = mActivity.findViewById(R.id.img_role);
        ic_edit_role = mActivity.findViewById(R.id.ic_edit_role);
        // The edit button starts hidden and disabled until updateCustomButton decides for the
        // chosen role.
        ic_edit_role.setEnabled(false);
        ic_edit_role.setVisibility(View.INVISIBLE);
        tv_role_name = mActivity.findViewById(R.id.tv_role_name);
        // This view is the click listener itself, and onClick tells the sources apart by view
        // identity.
        img_role.setOnClickListener(this);
        ic_edit_role.setOnClickListener(this);

        // 初始化输入框及相关功能按钮
        et_content = (EditText) findViewById(R.id.et_content);
        // The keyboard opens 100 ms later through showKeyBoard, not at once.
        showKeyBoard(et_content);
        ic_expression_or_keyboard = (ImageView) findViewById(R.id.expression_or_keyboard);
        ic_add_brackets = (ImageView) findViewById(R.id.add_brackets);
        ic_expression_or_keyboard.setOnClickListener(this);
        ic_add_brackets.setOnClickListener(this);
        et_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The bracket tinting is redone after every edit.
                handlerText(s);
                // This checks only the end of the text, not the cursor: typing @ mid-text does not
                // trigger it, but deleting what followed a final @ does.
                if (et_content.getText().toString().endsWith("@")) {
                    handlerAt();
                }
            }
        });

        // 初始化公共表情 & 键盘
        emojiView = new CommonEmojiView(mActivity);
        // The emoji panel is tied to the same text box and toggle button, so picked emojis land in
        // et_content.
        emojiView.initExPressionLayout(et_content, ic_expression_or_keyboard);
        // Tapping the text box goes through onClick, which hides the emoji panel.
        et_content.setOnClickListener(this);

        // 标题栏点击则收起表情和键盘
        findViewById(R.id.titlebar).setOnClickListener(v -> {
            // Tapping the title bar closes both the emoji panel and the keyboard.
            hideExpression();
            hideKeyboard(et_content);
        });
    }

    private void handlerAt() {
        // Reported only if a listener is set, and the interface's default does nothing.
        if (null != listener) {
            listener.onAtTriggered();
        }
    }

    /**
     * @param eText 输入框
     *              隐藏键盘
     */
    public void hideKeyboard(View eText) {
        InputMethodManager inputMethodManager = (InputMethodManager) eText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hide the keyboard
        if (inputMethodManager.isActive()) {
            inputMethodManager.hideSoftInputFromWindow(eText.getApplicationWindowToken(), 0);
        }
    }

    /**
     * Gives the whole text a base colour, then tints only the characters between each 【 and the
     * next 】.
     */
    private void handlerText(Editable spanable) {
        try {
            String s = et_content.getText().toString();
            List<BracketVo> bvolist = new ArrayList<>();
            // Each pass records the first 【 and first 】 of the rest of the text, relative to that
            // rest, then drops everything up to and including that 】. It stops once either bracket
            // is missing.
            while (s.indexOf("【") != -1 && s.indexOf("】") != -1) {
                BracketVo vo = new BracketVo(s.indexOf("【"), s.indexOf("】"));
                bvolist.add(vo);
                s = s.substring(s.indexOf("】") + 1);
            }
            // Turns relative offsets into absolute ones by adding the previous pair's already
            // absolute rightIndex + 1. For example, in "【a】x【b】" the first pair is (0, 2) and the
            // rest "x【b】" gives (1, 3), which becomes (4, 6).
            for (int i = 0; i < bvolist.size(); i++) {
                BracketVo b = bvolist.get(i);
                if (i > 0) {
                    BracketVo vc = bvolist.get(i - 1);
                    b.leftIndex = b.leftIndex + vc.rightIndex + 1;
                    b.rightIndex = b.rightIndex + vc.rightIndex + 1;
                }
            }
            //设置颜色
            spanable.setSpan(
                    new ForegroundColorSpan(
                            ContextCompat.getColor(mActivity, R.color.font_color_333)
                    ),
                    0,
                    et_content.getText().toString().length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            );
            // The span runs from leftIndex + 1 to rightIndex, so the brackets keep the base colour
            // and only their contents turn gray.
            for (BracketVo b : bvolist) {
                spanable.setSpan(
                        new ForegroundColorSpan(
                                ContextCompat.getColor(mActivity, R.color.font_color_gray_dark)
                        ),
                        b.leftIndex + 1,
                        b.rightIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } catch (Exception e) {
            // Any failure is only logged, so typing goes on with the text left as entered.
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }
    }

    /**
     * @param eText 输入框
     *              打开键盘
     */
    @SuppressLint("WrongConstant")
    public void showKeyBoard(final View eText) {
        // The Handler is tied to the calling thread's looper, so this is meant to be called on the
        // UI thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager m = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                m.showSoftInput(eText, 0x00000002);
            }
        }, 100);
    }


    /**
     * 发帖页交互回调
     */
    public interface OnSelfActPostViewListener {

        /**
         * 角色头像点击
         */
        void onRoleImageClick();

        /**
         * 角色头像旁的编辑按钮点击
         */
        void onCustomEditRoleImageClick();

        /**
         * 点击添加【】
         */
        void onAddBrackets();

        /**
         * 点击表情包按钮
         */
        void onExpressionAndKeyboard();

        /**
         * at处理
         */
        default void onAtTriggered() {
            // 默认空实现
        }
    }

    /**
     * Null until setListener is called, and until then onClick ignores every click after
     * BaseView's own handling.
     */
    private OnSelfActPostViewListener listener;

    public void setListener(OnSelfActPostViewListener listener) {
        this.listener = listener;
    }

    /**
     * A VIP role's avatar takes precedence over the ordinary role's; after either one is loaded,
     * the keyboard is asked to reopen.
     */
    public void updateRoleImage(SelfActPostViewModel selfActPostViewModel) {
        if (selfActPostViewModel.getVipRoleVo() != null) {
            loadImage(selfActPostViewModel.getVipRoleVo().getAvatar(), img_role);
        } else {
            // Reached only when there is no VIP role, and it requires getRoleVo to be non-null.
            loadImage(selfActPostViewModel.getRoleVo().getRole_avatar(), img_role);
        }
        showKeyBoard(et_content);
    }

    public void updateRoleName(SelfActPostViewModel selfActPostViewModel) {
        // The name always comes from the ordinary role, even when a VIP avatar is shown.
        tv_role_name.setText(selfActPostViewModel.getRoleVo().getRole_name());
        tv_role_name.setVisibility(View.VISIBLE);
    }

    public void updateCustomButton(SelfActPostViewModel selfActPostViewModel) {
        // Role id -9999999 hides and disables the edit button; any other id shows and enables it.
        if (selfActPostViewModel.getRoleVo().getRole_id() == -9999999) {
            ic_edit_role.setVisibility(View.INVISIBLE);
            ic_edit_role.setEnabled(false);
        } else {
            ic_edit_role.setVisibility(View.VISIBLE);
            ic_edit_role.setEnabled(true);
        }
    }

    public String getContent() {
        return et_content.getText().toString();
    }

    @Override
    public void onClick(View v) {
        // BaseView's handling runs first, even when no listener is set.
        super.onClick(v);
        if (listener == null) {
            return;
        }
        if (v == img_role) {
            // 角色选择
            listener.onRoleImageClick();
        } else if (v == ic_edit_role) {
            // 编辑角色
            listener.onCustomEditRoleImageClick();
        } else if (v == ic_expression_or_keyboard) {
            //表情、键盘
            listener.onExpressionAndKeyboard();
            // The listener is told before the panel toggles, so it sees the state from before the
            // click.
            expressionAndKeyBoard();
        } else if (v == ic_add_brackets) {
            //添加【】
            addBrackets();
            // The brackets are inserted first, then the emoji panel closes, then the listener is
            // told.
            hideExpression();
            listener.onAddBrackets();
        } else if (v == et_content) {
            hideExpression();
        }
    }

    private void hideExpression() {
        emojiView.hide();
    }

    private void expressionAndKeyBoard() {
        emojiView.showExpression();
    }

    /**
     * Focuses the box, asks for the keyboard, and inserts 【】 at the cursor, leaving the cursor
     * between the brackets.
     */
    private void addBrackets() {
        et_content.requestFocus();
        showKeyBoard(et_content);
        int postion = et_content.getSelectionStart();
        Editable edit = et_content.getEditableText();
        // getSelectionStart gives -1 when there is no selection, which sends the code to the
        // append branch.
        if (postion >= 0 && postion <= edit.length()) {
            edit.insert(postion, "【】");
            // Setting the text again runs the text watcher, so the new pair is tinted, and it
            // moves the cursor, so the selection is set again next.
            et_content.setText(edit);
            // position + 2 - 1 is just after 【. For example, "ab" with the cursor at 1 becomes
            // "a【】b" with the cursor at 2.
            et_content.setSelection(postion + "【】".length() - 1);
        } else {
            // With no usable cursor, the pair goes at the end and the cursor is not moved inside
            // it.
            et_content.append("【】");
        }
    }

}
