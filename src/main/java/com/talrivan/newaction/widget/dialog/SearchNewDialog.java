/*
 * Shows a top-aligned search dialog. Its SearchView asks for autocomplete results as the user
 * types, and those results fill one of two adapters. Typed text reaches onRefreshAutoComplete,
 * which runs the story search when searchType equals TYPE_STORY and the role search otherwise.
 * Each network callback clears and refills its adapter, then tells the SearchView whether anything
 * was found. A picked story goes to an optional listener or opens an activity, and a picked role
 * is handed back as the host activity's result. Role mode needs setSearchType(2) after the views
 * exist, because only that call builds the role adapter.
 */
package com.talrivan.newaction.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.google.gson.reflect.TypeToken;
import com.talrivan.newaction.ActionApplication;
import com.talrivan.newaction.R;
import com.talrivan.newaction.activities.ActionChooseActivity;
import com.talrivan.newaction.activities.DramasDetailsActivity;
import com.talrivan.newaction.api.ActionApi;
import com.talrivan.newaction.api.ActionRequestCallback;
import com.talrivan.newaction.appstart.callback.ModelCallback;
import com.talrivan.newaction.base.BaseActivity;
import com.talrivan.newaction.legacy.adapters.SearchAdapter;
import com.talrivan.newaction.legacy.manager.ActionUserInfoDb;
import com.talrivan.newaction.legacy.models.ActionChooseModel;
import com.talrivan.newaction.legacy.models.MineModel;
import com.talrivan.newaction.selfact.vo.RSSearchRoleListVo;
import com.talrivan.newaction.selfact.vo.SelfActChooseRoleVo;
import com.talrivan.newaction.userstory.adapter.SearchRoleListAdapter;
import com.talrivan.newaction.utils.ActionUtils;
import com.talrivan.newaction.widget.SearchView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchNewDialog extends ActionBaseDialog implements SearchView.SearchViewListener, SearchRoleListAdapter.OnRoleListAdapterListener {

    private SearchView searchView;
    private SearchAdapter autoCompleteAdapter;
    private String divid;
    private MineModel mineModel;
    /**
     * Zero, the default, makes startActorChooseActivity open the drama details screen instead of
     * the choose screen.
     */
    private int userId;
    private OnSearchItemClickListener onSearchItemClickListener;
    private int searchType;
    /**
     * Selects story search; any other searchType value makes getAutoCompleteData run the role
     * search.
     */
    public static int TYPE_STORY = 1;
    /**
     * Only setSearchType(2) creates this, and while it is null every role search result is
     * dropped.
     */
    private SearchRoleListAdapter roleListAdapter;

    public SearchNewDialog(Context context, int searchType) {
        super(context);
        this.searchType = searchType;
        // Clearing these flags lets the dialog window take focus and receive input-method events,
        // so the search field can be typed into; the soft keyboard is then asked to appear when
        // the window opens.
        dlg.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        dlg.getWindow().setSoftInputMode
                (WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

    }

    @Override
    protected int setContentView() {
        return R.layout.dialog_search;
    }

    @Override
    protected void initViews(Window win) {
        win.setWindowAnimations(R.style.no_animate);
        autoCompleteAdapter = new SearchAdapter(context, R.layout.item_search_result);
        searchView = (SearchView) win.findViewById(R.id.main_search_layout);
        searchView.setSearchViewListener(this);
        searchView.setAutoCompleteAdapter(autoCompleteAdapter);
        ActionUtils.showKeyBoard(context, searchView.getEditText());
    }

    @Override
    protected float setDialogDimAmount() {
        return 0.5f;
    }

    @Override
    protected int setDialogWidth() {
        return SCREEN_WIDTH;
    }

    @Override
    protected int setDialogGravity() {
        return Gravity.CENTER_VERTICAL | Gravity.TOP;
    }

    private void getAutoCompleteData(String str) {
        if (searchType == TYPE_STORY) {
            getStoryList(str);
        } else {
            searchRoleList(str);
        }
    }

    private void searchRoleList(String keyWord) {
        // The role search only runs when the host is a BaseActivity, which ModelCallback takes;
        // from any other context nothing is requested and the current list stays.
        if (context instanceof BaseActivity) {
            BaseActivity activity = (BaseActivity) context;
            ActionApi.roleSearch(keyWord, new ModelCallback<RSSearchRoleListVo>(activity, new TypeToken<RSSearchRoleListVo>() {
            }.getType()) {
                @Override
                public void onStart() {

                }

                @Override
                public void onResponse(RSSearchRoleListVo response) {
                    // A missing response or role list leaves the previous results on screen.
                    if (null != response && null != response.roleList) {
                        refreshRoleListAdapter(response.roleList);
                    }
                }
            });
        }
    }

    /**
     * Replaces the whole list instead of appending, so each query's results stand alone; an empty
     * list switches the SearchView to its no-result state.
     */
    private void refreshRoleListAdapter(List<SelfActChooseRoleVo> list) {
        if (null != roleListAdapter) {
            roleListAdapter.clear();
            roleListAdapter.addItemList(list);
            if (roleListAdapter.getData().size() == 0) {
                searchView.noResult();
            } else {
                searchView.haveResult();
            }
        }
    }


    /**
     * Same replace-then-flag steps as refreshRoleListAdapter, applied to story results.
     */
    private void refreshAdapter(List<ActionChooseModel> list) {
        if (null != autoCompleteAdapter) {
            autoCompleteAdapter.clear();
            autoCompleteAdapter.addItemList(list);
            if (autoCompleteAdapter.getData().size() == 0) {
                searchView.noResult();
            } else {
                searchView.haveResult();
            }
        }
    }


    private void startActorChooseActivity(ActionChooseModel item) {
        Intent intent = null;
        // With userId 5, ActionChooseActivity opens with extra userid=5; with the default 0,
        // DramasDetailsActivity opens without it. Both receive the story id as actionId.
        if (userId != 0) {
            intent = new Intent(context, ActionChooseActivity.class);
            intent.putExtra("userid", userId);
        } else {
            intent = new Intent(context, DramasDetailsActivity.class);
        }
        intent.putExtra("actionId", item.getId());
        context.startActivity(intent);
    }

    @Override
    public void onSearch(String str) {
    }

    @Override
    public void onRefreshAutoComplete(String str) {
        getAutoCompleteData(str);
    }

    @Override
    public void onItemClick(ActionChooseModel item) {
        // With a listener the dialog closes before the listener runs; without one an activity is
        // started and the dialog stays open.
        if (onSearchItemClickListener != null) {
            dissMiss();
            onSearchItemClickListener.onItemClick(item);
        } else {
            startActorChooseActivity(item);
        }
    }

    @Override
    public void onClose() {
        dissMiss();
    }

    @Override
    public void onSendMsg(String str) {
        if (divid == null) {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Activity.TELEPHONY_SERVICE);
            divid = tm.getDeviceId();
        }
        if (mineModel == null) {
            mineModel = ActionUserInfoDb.getInstance().getMineModel();
        }
        ActionApplication.getInstance().showToast(context.getString(R.string.send_feedback_ok));

    }


    private void getStoryList(String txt) {
        // A fresh list per request, filled inside the callback, keeps results of different queries
        // apart.
        final List<ActionChooseModel> modelList = new ArrayList<ActionChooseModel>();
        ActionApi.actionSearch(txt, new ActionRequestCallback() {

            @Override
            public void onSuccess() {
            }

            // On failure the adapter is not touched, so the last results remain visible.
            @Override
            public void onFailure(int ret_code) {

            }

            @Override
            public void onCallBackArray(JSONArray datas) {
                int size = datas.length();
                for (int i = 0; i < size; i++) {
                    // A malformed entry is logged and skipped: of 3 entries where one fails to
                    // parse, 2 are shown.
                    try {
                        JSONObject jobj = datas.getJSONObject(i);
                        ActionChooseModel model = new ActionChooseModel();
                        model.initWithJsonObject(jobj);
                        modelList.add(model);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                refreshAdapter(modelList);

            }
        });
    }


    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        dlg.setOnDismissListener(onDismissListener);
    }

    public void setUserId(int id) {
        this.userId = id;
    }

    public void setOnSearchItemClickListener(OnSearchItemClickListener onSearchItemClickListener) {
        this.onSearchItemClickListener = onSearchItemClickListener;
    }

    public int getSearchType() {
        return searchType;
    }

    /**
     * Uses searchView, so this must run after initViews; the value 2 also builds the role adapter
     * and moves the SearchView from the story adapter over to it.
     */
    public void setSearchType(int searchType) {
        this.searchType = searchType;
        // 2 selects the role search mode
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

    @Override
    public void onRoleChosen(SelfActChooseRoleVo roleVo) {
        // Closes the dialog first, then, when the context is an Activity, returns the role under
        // extra "result" with RESULT_OK and finishes that activity.
        dissMiss();
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            Intent intent = new Intent();
            intent.putExtra("result", roleVo);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        }
    }

    /**
     * Receives a picked story in place of the default activity launch, after the dialog has been
     * dismissed.
     */
    public interface OnSearchItemClickListener {
        void onItemClick(ActionChooseModel item);
    }
}
