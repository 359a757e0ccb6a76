/*
 * A search panel: an input with a delete icon and back button, a result list, a tip line with a
 * spinner, and a submit row that opens drama creation. Typing shows the searching tip and asks the
 * SearchViewListener for autocomplete; the search key hides the list and calls onSearch; the owner
 * then calls haveResult or noResult to switch the tip, list and submit row. The owner must set the
 * listener, the list adapter and usually setSearchType after inflation, since the constructor
 * reads searchType before anything can set it.
 */
package com.talrivan.newaction.widget;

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

import com.talrivan.newaction.R;
import com.talrivan.newaction.dramacreate.activity.DramaCreateActivity;
import com.talrivan.newaction.legacy.adapters.SearchAdapter;
import com.talrivan.newaction.legacy.models.ActionChooseModel;
import com.talrivan.newaction.userstory.adapter.SearchRoleListAdapter;
import com.talrivan.newaction.widget.dialog.SearchNewDialog;

public class SearchView extends LinearLayout implements View.OnClickListener {
    /**
     * Compared with 2 and with SearchNewDialog.TYPE_STORY to pick the hint, tip and no-result
     * texts; 2 also keeps the submit row hidden when nothing is found.
     */
    private int searchType;

    private ImageView ivDelete;
    private Button btnBack;
    private EditText etInput;
    private ListView resultListView;

    private EditText msgEditText;

    private SearchAdapter mAutoCompleteAdapter;
    private SearchRoleListAdapter searchRoleListAdapter;

    /**
     * Null until setSearchViewListener; only the autocomplete and search paths check for null, so
     * it must be set before list items, back or submit are tapped.
     */
    private SearchViewListener mListener;

    private final Context mContext;

    private ProgressBar searchLoadingProgressBar;
    private TextView tipsTextView;
    private LinearLayout submitLinearLayout;


    public interface SearchViewListener {
        void onRefreshAutoComplete(String text);

        void onSearch(String text);

        void onItemClick(ActionChooseModel vo);

        //发送弹幕
        void onSendMsg(String text);

        void onClose();
    }

    public void setSearchViewListener(SearchViewListener listener) {
        mListener = listener;
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.search_layout, this);

        initViews();

        // searchType still holds its default 0 here, so which text appears depends on TYPE_STORY's
        // value; setSearchType replaces it later.
        if(searchType==SearchNewDialog.TYPE_STORY){
            tipsTextView.setText(R.string.search_tips_init_txt);
        }else {
            tipsTextView.setText("赶快找找你喜欢的角色");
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
                // Each item is cast to ActionChooseModel, so whichever adapter is set on the list
                // must supply that type.
                Object obj = parent.getItemAtPosition(position);
                mListener.onItemClick((ActionChooseModel) obj);
            }
        });
        ivDelete.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        etInput.addTextChangedListener(new EditChangedListener());
        etInput.setOnClickListener(this);
        etInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v,
                                          int actionId, KeyEvent event) {
                // Only the search key triggers a search, but returning true consumes every editor
                // action.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                    // The old list is hidden before searching; haveResult shows it again.
                    resultListView.setVisibility(View.GONE);
                    notifyStartSearching(etInput.getText().toString());
                }
                return true;
            }
        });

        searchLoadingProgressBar = (ProgressBar) findViewById(R.id.search_loading_ProgressBar);
        tipsTextView = (TextView) findViewById(R.id.tips_TextView);
        submitLinearLayout = (LinearLayout) findViewById(R.id.submit_LinearLayout);
        msgEditText = (EditText) findViewById(R.id.msg_EditText);
        findViewById(R.id.submit_Button).setOnClickListener(this);
    }

    /**
     * 最初提示
     */
    private void showTipsInit() {
        if(searchType==SearchNewDialog.TYPE_STORY){
            tipsTextView.setText(R.string.search_tips_init_txt);
        }else {
            tipsTextView.setText("赶快找找你喜欢的角色");
        }
        searchLoadingProgressBar.setVisibility(View.INVISIBLE);
        resultListView.setVisibility(View.GONE);
    }


    /**
     * 找不到的提示
     */
    private void showTipsNoFound() {
        // Type 2 uses search_tips_no_role; any other type uses the generic no-result text and
        // offers the submit row.
        if(searchType == 2){
            tipsTextView.setText(R.string.search_tips_no_role);
        }else{
            tipsTextView.setText(R.string.search_tips_no_txt);
        }
        searchLoadingProgressBar.setVisibility(View.INVISIBLE);
        resultListView.setVisibility(View.GONE);

        if(searchType == 2){
            submitLinearLayout.setVisibility(View.GONE);
        }else {
            submitLinearLayout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Reached through haveResult once the owner has put results into the adapter.
     */
    private void showTipsResult() {
        tipsTextView.setText(R.string.search_tips_result_txt);
        searchLoadingProgressBar.setVisibility(View.INVISIBLE);
        resultListView.setVisibility(View.VISIBLE);
        submitLinearLayout.setVisibility(View.GONE);
    }

    /**
     * 搜索中的提示
     */
    private void showTipsSearching() {
        // Leaves the list as it is, so earlier results stay visible under the spinner while a new
        // query runs.
        tipsTextView.setText(R.string.search_tips_searching_txt);
        searchLoadingProgressBar.setVisibility(View.VISIBLE);
    }

    private void notifyStartSearching(String text) {
        if (mListener != null) {
            // Passes the input field's current text rather than the text argument; on the
            // search-key path both come from the same field.
            mListener.onSearch(etInput.getText().toString());
        }
        //隐藏软键盘
        InputMethodManager imm = (InputMethodManager) mContext
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Toggles the soft keyboard, which closes it when it is open from typing.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 设置自动完成的Adapter
     *
     * @param adapter
     */
    public void setAutoCompleteAdapter(SearchAdapter adapter) {
        mAutoCompleteAdapter = adapter;
        // Replaces whatever adapter the list had, including one set by
        // setAutoCompleteAdapterForRole; only one is active at a time.
        resultListView.setAdapter(mAutoCompleteAdapter);
    }


    /**
     * 设置自动完成的Adapter
     *
     * @param adapter
     */
    public void setAutoCompleteAdapterForRole(SearchRoleListAdapter adapter) {
        searchRoleListAdapter = adapter;
        resultListView.setAdapter(searchRoleListAdapter);
    }


    /**
     * 无结果
     */
    public void noResult() {
        showTipsNoFound();
    }

    /**
     * 有结果
     */
    public void haveResult() {
        showTipsResult();
    }



    public EditText getEditText() {
        return etInput;
    }

    public int getSearchType() {
        return searchType;
    }

    public void setSearchType(int type) {
        searchType=type;
        // Updates the hint and tip right away, since the constructor chose them before any type
        // was known.
        if(type==2){
            etInput.setHint("搜索你想扮演的角色");
            tipsTextView.setText("赶快找找你喜欢的角色");
        }else {
            etInput.setHint(R.string.search_tips_init_txt);
            tipsTextView.setText(R.string.search_tips_init_txt);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.search_iv_delete) {
            // Clearing the field fires afterTextChanged with empty text, which also hides the icon
            // and restores the initial tips.
            etInput.setText("");
            ivDelete.setVisibility(View.GONE);

        } else if (id == R.id.search_btn_back) {
            mListener.onClose();
        }else if(id == R.id.submit_Button){
            gotoCreateDrama();
        }
    }

    //编写剧本
    private void gotoCreateDrama(){
        Intent intent = new Intent(getContext(), DramaCreateActivity.class);
        getContext().startActivity(intent);
        // Closes the search after starting DramaCreateActivity from this view's context.
        mListener.onClose();
    }

    private void submitMsg(){
        // Text is read before the field is cleared, and empty input sends nothing.
        String text = msgEditText.getText().toString();
        if(!TextUtils.isEmpty(text)){
            msgEditText.getEditableText().clear();
            mListener.onSendMsg(text);
        }
    }

    private class EditChangedListener implements TextWatcher {

        @Override
        public void afterTextChanged(Editable s) {
            // Every non-empty edit asks the listener for fresh autocomplete with the full current
            // text; clearing the field returns to the initial tips.
            if (!"".equals(s.toString())) {
                ivDelete.setVisibility(View.VISIBLE);
                showTipsSearching();

                if (mListener != null) {
                    mListener.onRefreshAutoComplete(s + "");
                }
            } else {
                ivDelete.setVisibility(View.GONE);

                showTipsInit();
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }
    }
}
