/*
 * Top-anchored, full-width search dialog that asks for the keyboard and turns each text change in
 * its SearchView into a server query. With searchType equal to TYPE_STORY the text goes to
 * ActionApi.actionSearch, and the parsed ActionChooseModel items fill the autocomplete adapter.
 * Any other type goes to ActionApi.roleSearch and fills a role adapter, which only
 * setSearchType(2) creates. A picked story goes to the registered OnSearchItemClickListener or
 * opens an activity chosen by userId, while a picked role is returned as the host activity's
 * result.
 */
package com.talrivan.action.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.google.gson.reflect.TypeToken;
import com.talrivan.action.R;
import com.talrivan.action.activities.ActionChooseActivity;
import com.talrivan.action.activities.DramasDetailsActivity;
import com.talrivan.action.adapters.SearchAdapter;
import com.talrivan.action.api.ActionApi;
import com.talrivan.action.api.AsynHttpHandler;
import com.talrivan.action.base.BaseActivity;
import com.talrivan.action.manager.ActionUserInfoDb;
import com.talrivan.action.models.ActionChooseModel;
import com.talrivan.action.models.MineModel;
import com.talrivan.action.utils.ActionUtils;
import com.talrivan.action.widget.SearchView;
import com.talrivan.newaction.SampleApplicationLike;
import com.talrivan.newaction.appstart.callback.ModelCallBack;
import com.talrivan.newaction.selfact.vo.RSSearchRoleListVo;
import com.talrivan.newaction.selfact.vo.SelfActChooseRoleVo;
import com.talrivan.newaction.userstory.adapter.SearchRoleListAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchNewDialog extends ActionBaseDialog implements SearchView.SearchViewListener, SearchRoleListAdapter.OnRoleListAdapterListener {
    /**
     * Filled on the first onSendMsg call, together with divid, and reused after that.
     */
    private MineModel mineModel;
    private String divid;
    /**
     * Zero, the int default, means no user was set, so story picks open DramasDetailsActivity
     * instead of ActionChooseActivity.
     */
    private int userId;
    public static int TYPE_STORY = 1;
    private SearchView searchView;
    private SearchAdapter autoCompleteAdapter;
    private OnSearchItemClickListener onSearchItemClickListener;
    private int searchType;
    private SearchRoleListAdapter roleListAdapter;

    public interface OnSearchItemClickListener {
        void onItemClick(ActionChooseModel model);
    }

    public SearchNewDialog(Context context, int searchType) {
        super(context);
        this.searchType = searchType;
        // Clearing these two flags lets the dialog window take focus and reach the input method,
        // and SOFT_INPUT_STATE_VISIBLE asks for the keyboard when the dialog appears.
        dlg.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dlg.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    @Override
    protected void initViews(Window window) {
        window.setWindowAnimations(R.style.no_animate);
        // The story adapter is always installed here; setSearchType swaps in the role adapter for
        // type 2.
        autoCompleteAdapter = new SearchAdapter(context, R.layout.item_search_result);
        searchView = (SearchView) window.findViewById(R.id.main_search_layout);
        searchView.setSearchViewListener(this);
        searchView.setAutoCompleteAdapter(autoCompleteAdapter);
        ActionUtils.showKeyBoard(context, searchView.getEditText());
    }

    @Override
    protected float setDialogDimAmount() {
        return 0.5f;
    }

    @Override
    protected int setDialogGravity() {
        return Gravity.TOP;
    }

    @Override
    protected int setDialogWidth() {
        return ActionBaseDialog.SCREEN_WIDTH;
    }

    @Override
    protected int setContentView() {
        return R.layout.dialog_search;
    }


    private void getAutoCompleteData(String text) {
        if (searchType == TYPE_STORY) {
            getStoryList(text);
        } else {
            searchRoleList(text);
        }
    }

    /**
     * Runs only when the dialog's context is a BaseActivity, which ModelCallBack is built with;
     * otherwise the text is dropped. A null response or a null roleList leaves the current results
     * on screen.
     */
    private void searchRoleList(String text) {
        if (context instanceof BaseActivity) {
            BaseActivity baseActivity = (BaseActivity) context;
            ActionApi.roleSearch(text, new ModelCallBack<RSSearchRoleListVo>(baseActivity, new TypeToken<RSSearchRoleListVo>() {
            }.getType()) {
                @Override
                public void onStart() {

                }

                @Override
                public void onResponse(RSSearchRoleListVo response) {
                    if (response != null && response.roleList != null) {
                        refreshRoleListAdapter(response.roleList);
                    }
                }
            });
        }
    }

    /**
     * Does nothing until setSearchType(2) has created roleListAdapter. Clearing first means each
     * response replaces the list rather than appending to it, and an empty list switches the view
     * to its no-result state.
     */
    private void refreshRoleListAdapter(List<SelfActChooseRoleVo> roleList) {
        if (roleListAdapter != null) {
            roleListAdapter.clear();
            roleListAdapter.addItem(roleList);
            if (roleListAdapter.getDatas().size() == 0) {
                searchView.noResult();
            } else {
                searchView.haveResult();
            }
        }
    }

    /**
     * Uses the same replace-then-check steps as the role path: a response with zero parsed items
     * calls noResult, and one with three calls haveResult.
     */
    private void refreshAdapter(List<ActionChooseModel> lists) {
        if (autoCompleteAdapter != null) {
            autoCompleteAdapter.clear();
            autoCompleteAdapter.addItem(lists);
            if (autoCompleteAdapter.getDatas().size() == 0) {
                searchView.noResult();
            } else {
                searchView.haveResult();
            }
        }
    }

    private void startActorChooseActivity(ActionChooseModel model) {
        Intent intent = null;
        // A userId of 5 opens ActionChooseActivity with userid=5 plus actionId; a userId of 0
        // opens DramasDetailsActivity with only actionId.
        if (userId != 0) {
            intent = new Intent(context, ActionChooseActivity.class);
            intent.putExtra("userid", userId);
        } else {
            intent = new Intent(context, DramasDetailsActivity.class);
        }
        intent.putExtra("actionId", model.getId());
        context.startActivity(intent);
    }


    /**
     * 提示
     */
    @Override
    public void onRefreshAutoComplete(String s) {
        getAutoCompleteData(s);
    }

    @Override
    public void onSearch(String s) {


    }

    @Override
    public void onItemClick(ActionChooseModel model) {
        // Dismisses before handing the model to the listener; without a listener the activity
        // starts and the dialog stays open.
        if (onSearchItemClickListener != null) {
            dissMiss();
            onSearchItemClickListener.onItemClick(model);
        } else {
            startActorChooseActivity(model);
        }
    }

    @Override
    public void onClose() {
        dissMiss();
    }

    @Override
    public void onSendMsg(final String contact) {
        // The device id and the user model are each looked up once and cached in fields; later
        // calls only show the confirmation toast.
        if (divid == null) {
            TelephonyManager mTelephonyMgr = (TelephonyManager) context.getSystemService(context.TELEPHONY_SERVICE);
            divid = mTelephonyMgr.getDeviceId();
        }
        if (mineModel == null) {
            mineModel = ActionUserInfoDb.getInstance().getMineModel();
        }
        SampleApplicationLike.getInstannce().showToast(context.getString(R.string.send_feedback_ok));

    }

    /**
     * 获取ActionList
     */
    private void getStoryList(String text) {
        // Each call parses into its own new list. Entries that fail to parse are logged and
        // skipped, so a four-element array with one bad object yields three results.
        final List<ActionChooseModel> lists = new ArrayList<ActionChooseModel>();
        ActionApi.actionSearch(text, new AsynHttpHandler() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onCallBackArray(JSONArray response) {
                int length = response.length();
                for (int i = 0; i < length; i++) {
                    try {
                        JSONObject jo = response.getJSONObject(i);
                        ActionChooseModel model = new ActionChooseModel();
                        model.initWithJsonObject(jo);
                        lists.add(model);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                refreshAdapter(lists);
            }

            // Failures are ignored, so the previous results stay displayed.
            @Override
            public void onFailure(int statusCode) {

            }
        });
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        dlg.setOnDismissListener(listener);
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setOnSearchItemClickListener(OnSearchItemClickListener onSearchItemClickListener) {
        this.onSearchItemClickListener = onSearchItemClickListener;
    }

    /**
     * Dereferences searchView, so it must run after initViews has bound it. For type 2 the story
     * adapter is detached and a new role adapter, reporting back through onRoleChosen, takes its
     * place.
     */
    public void setSearchType(int searchType) {
        this.searchType = searchType;
        if (searchType == 2) {
            searchView.setSearchType(searchType);
            roleListAdapter = new SearchRoleListAdapter(context, R.layout.item_role_search);
            roleListAdapter.setListener(this);
            searchView.setAutoCompleteAdapter(null);
            searchView.setAutoCompleteAdapterForRole(roleListAdapter);
        } else {
            searchView.setSearchType(searchType);
        }
    }

    public int getSearchType() {
        return searchType;
    }

    /**
     * Closes the dialog; then, if the context is an Activity, returns the role under the "result"
     * extra with RESULT_OK and finishes that activity.
     */
    @Override
    public void onRoleChosen(SelfActChooseRoleVo vo) {
        dissMiss();
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            Intent intent = new Intent();
            intent.putExtra("result", vo);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        }

    }
}
