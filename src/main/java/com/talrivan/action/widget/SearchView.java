/*
 * Shows a search panel whose status area moves between initial tips, searching, results and
 * no-result states. Each edit of the input field shows the searching state and asks the listener
 * for autocomplete; the keyboard's search action hides the list and asks the listener to run a
 * search. The caller then reports back through haveResult or noResult, which switch the result
 * list and the submit area on or off. searchType, set through setSearchType, picks the hint and
 * tip texts, with 2 selecting role-specific messages and hiding the submit area. Tapping a result
 * row hands its ActionChooseModel to the listener.
 */
package com.talrivan.action.widget;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talrivan.action.R;
import com.talrivan.action.adapters.SearchAdapter;
import com.talrivan.action.models.ActionChooseModel;
import com.talrivan.action.widget.dialog.SearchNewDialog;
import com.talrivan.newaction.dramacreate.activity.DramaCreateActivity;
import com.talrivan.newaction.userstory.adapter.SearchRoleListAdapter;

public class SearchView extends LinearLayout implements View.OnClickListener {
    private Context mContext;

    // views
    private EditText etInput;
    private EditText msgEditText;
    private ImageView ivDelete;
    private Button btnBack;
    private ListView resultListView;
    private ProgressBar searchLoadingProgressBar;
    private TextView tipsTextView;
    private LinearLayout submitLinearLayout;

    private SearchAdapter mAutoCompleteAdapter;
    private SearchRoleListAdapter searchRoleListAdapter;
    /**
     * Stays null until setSearchViewListener is called; search and autocomplete check for null,
     * but row taps, the back button and the create-drama button call it directly, so it must be
     * set before the user can interact.
     */
    private SearchViewListener mListener;

    /**
     * Holds 0 until setSearchType runs; 2 selects the role texts, and it is also compared with
     * SearchNewDialog.TYPE_STORY.
     */
    private int searchType;

    /**
     * 回调接口
     */
    public interface SearchViewListener {
        /**
         * Called on every non-empty text change with the whole current input, not just the changed
         * part.
         */
        void onRefreshAutoComplete(String text);

        /**
         * Called when the keyboard's search action fires, with the current input text.
         */
        void onSearch(String text);

        /**
         * Called only from submitMsg, with a non-empty message, after the message box has been
         * cleared.
         */
        void onSendMsg(String text);

        void onItemClick(ActionChooseModel bean);

        /**
         * Called by the back button and right after DramaCreateActivity is started.
         */
        void onClose();
    }

    public void setSearchViewListener(SearchViewListener listener) {
        mListener = listener;
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // Using this view as the root attaches the layout's children to it, so the findViewById
        // calls in initViews can find them; this must therefore run before initViews.
        LayoutInflater.from(context).inflate(R.layout.search_layout, this);
        initViews();

        // setSearchType cannot have run yet, so searchType still holds its default 0 here; a later
        // setSearchType call overwrites this tip text.
        if (SearchNewDialog.TYPE_STORY == searchType) {
            tipsTextView.setText(R.string.search_tips_init_txt);
        } else {
            tipsTextView.setText("\u8d76\u5feb\u627e\u627e\u4f60\u559c\u6b22\u7684\u89d2\u8272");
        }
        showTipsInit();
    }

    private void initViews() {
        etInput = (EditText) findViewById(R.id.search_et_input);
        ivDelete = (ImageView) findViewById(R.id.search_iv_delete);
        btnBack = (Button) findViewById(R.id.search_btn_back);
        resultListView = (ListView) findViewById(R.id.search_lv_tips);
        resultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The cast relies on the list's adapter returning ActionChooseModel items from
                // getItemAtPosition; both adapter setters attach their adapter to this same list.
                ActionChooseModel bean = (ActionChooseModel) parent.getItemAtPosition(position);
                mListener.onItemClick(bean);
            }
        });

        ivDelete.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        etInput.addTextChangedListener(new EditChangedListener());// 添加输入框的输入变化监听事件
        etInput.setOnClickListener(this);
        etInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action starts a search, but true is returned for every action,
                // so the editor treats every action as handled.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Hides stale suggestions while the search runs; the caller's haveResult makes
                    // the list visible again.
                    resultListView.setVisibility(GONE);
                    notifyStartSearching(etInput.getText().toString());
                }
                return true;
            }
        });

        // These views are needed by the constructor right after initViews returns, so they must be
        // looked up here, not later.
        searchLoadingProgressBar = (ProgressBar) findViewById(R.id.search_loading_ProgressBar);
        tipsTextView = (TextView) findViewById(R.id.tips_TextView);
        submitLinearLayout = (LinearLayout) findViewById(R.id.submit_LinearLayout);
        msgEditText = (EditText) findViewById(R.id.msg_EditText);
        Button submitButton = (Button) findViewById(R.id.submit_Button);
        submitButton.setOnClickListener(this);
    }

    private void showTipsInit() {
        if (SearchNewDialog.TYPE_STORY == searchType) {
            tipsTextView.setText(R.string.search_tips_init_txt);
        } else {
            tipsTextView.setText("\u8d76\u5feb\u627e\u627e\u4f60\u559c\u6b22\u7684\u89d2\u8272");
        }
        // INVISIBLE hides the spinner but keeps its space in the layout, while GONE removes the
        // list from the layout entirely.
        searchLoadingProgressBar.setVisibility(INVISIBLE);
        resultListView.setVisibility(GONE);
    }

    /**
     * 默认显示为tipsTextView
     */
    private void showTipsNoFound() {
        // Type 2 gets the no-role message and a hidden submit area; every other type shows the
        // submit button, which leads to DramaCreateActivity.
        if (searchType == 2) {
            tipsTextView.setText(R.string.search_tips_no_role);
        } else {
            tipsTextView.setText(R.string.search_tips_no_txt);
        }
        searchLoadingProgressBar.setVisibility(INVISIBLE);
        resultListView.setVisibility(GONE);
        if (searchType == 2) {
            submitLinearLayout.setVisibility(GONE);
        } else {
            submitLinearLayout.setVisibility(VISIBLE);
        }

    }

    /**
     * 默认显示为resultListView
     */
    private void showTipsResult() {
        tipsTextView.setText(R.string.search_tips_result_txt);
        searchLoadingProgressBar.setVisibility(INVISIBLE);
        resultListView.setVisibility(VISIBLE);
        submitLinearLayout.setVisibility(GONE);
    }

    /**
     * 默认显示为searchLoadingProgressBar
     */
    private void showTipsSearching() {
        // Only the text and spinner change; the list and submit area keep whatever visibility the
        // previous state gave them.
        tipsTextView.setText(R.string.search_tips_searching_txt);
        searchLoadingProgressBar.setVisibility(VISIBLE);
    }

    /**
     * 通知外部开始搜索
     */
    private void notifyStartSearching(String text) {
        if (mListener != null) {

            // Reads the input field again instead of using text; the only caller passes that same
            // value.
            mListener.onSearch(etInput.getText().toString());
        }
        // 隐藏软键盘
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard state; because the search action comes from the
        // keyboard, it is normally showing here, so this hides it.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }


    /**
     * This setter and setAutoCompleteAdapterForRole both set the adapter of the same list, so
     * whichever is called last decides what the list shows.
     */
    public void setAutoCompleteAdapter(SearchAdapter mAutoCompleteAdapter) {
        this.mAutoCompleteAdapter = mAutoCompleteAdapter;
        resultListView.setAdapter(mAutoCompleteAdapter);
    }

    public void setAutoCompleteAdapterForRole(SearchRoleListAdapter searchRoleListAdapter) {
        this.searchRoleListAdapter = searchRoleListAdapter;
        resultListView.setAdapter(searchRoleListAdapter);
    }

    public void noResult() {
        showTipsNoFound();
    }

    public void haveResult() {
        showTipsResult();
    }

    /**
     * 监听输入框的监听事件
     */
    private class EditChangedListener implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // 每次输入变化重置弹框为自动提示模式
            String tempName = editable.toString();
            // An empty field, such as after the delete icon clears it, returns to the initial
            // tips; any non-empty change, even one character, triggers autocomplete.
            if (!"".equals(tempName.toString())) {
                // 当搜索框中存在text时，自动弹框为搜索中
                ivDelete.setVisibility(VISIBLE);
                showTipsSearching();
                if (mListener != null) {
                    mListener.onRefreshAutoComplete(tempName + "");
                }
            } else {
                // 当搜索框中不存在text时，自动弹框为提示初始化文案
                ivDelete.setVisibility(GONE);
                showTipsInit();
            }
        }
    }

    public EditText getEditText() {
        return etInput;
    }

    public void setSearchType(int searchType) {
        this.searchType = searchType;
        // Only the hint and tip text change here; type 2 uses hard-coded strings, and any other
        // value uses search_tips_init_txt for both.
        if (this.searchType == 2) {
            etInput.setHint("\u641c\u7d22\u4f60\u60f3\u626e\u6f14\u7684\u89d2\u8272");
            tipsTextView.setText("\u8d76\u5feb\u627e\u627e\u4f60\u559c\u6b22\u7684\u89d2\u8272");
        } else {
            etInput.setHint(R.string.search_tips_init_txt);
            tipsTextView.setText(R.string.search_tips_init_txt);
        }
    }


    public int getSearchType() {
        return searchType;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            //清空
            case R.id.search_iv_delete:
                // Clearing the text also fires afterTextChanged, which hides the delete icon and
                // restores the initial tips.
                etInput.setText("");
                ivDelete.setVisibility(GONE);
                break;
            //返回
            case R.id.search_btn_back:
                mListener.onClose();

                break;
            case R.id.submit_Button:
                // This button sits in submitLinearLayout, which is shown only by the no-result
                // state for types other than 2.
                gotoCreateDrama();
                break;
        }
    }

    private void gotoCreateDrama() {
        Intent intent = new Intent(getContext(), DramaCreateActivity.class);
        getContext().startActivity(intent);
        mListener.onClose();
    }

    /**
     * Does nothing on empty input; otherwise it clears the box before handing the text to the
     * listener.
     */
    private void submitMsg() {
        String content = msgEditText.getText().toString();
        if (!TextUtils.isEmpty(content)) {
            msgEditText.getEditableText().clear();
            mListener.onSendMsg(content);
        }
    }
}
