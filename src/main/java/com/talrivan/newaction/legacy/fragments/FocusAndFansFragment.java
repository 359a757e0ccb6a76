/*
 * Shows one page of either followed users or fans, chosen by type, and keeps the two totals in the
 * host activity's tab labels. requestData sends the page number and type, and the JSON reply gives
 * both totals and the user rows. refreshUI writes the totals into the tab text, and a tap opens
 * the user's profile. showDialog builds an operations menu for one user whose last item either
 * cancels or starts following; when that request finishes, progress is hidden, a toast is shown
 * and callBackHandler gets 1.
 */
package com.talrivan.newaction.legacy.fragments;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.talrivan.newaction.R;
import com.talrivan.newaction.activities.DramaLibraryActivity;
import com.talrivan.newaction.activities.FriendsLogActivity;
import com.talrivan.newaction.api.ActionApi;
import com.talrivan.newaction.api.ActionRequestCallback;
import com.talrivan.newaction.base.BaseActivity;
import com.talrivan.newaction.base.BaseSwipeRefreshFragment;
import com.talrivan.newaction.config.ActionConstant;
import com.talrivan.newaction.legacy.adapters.CommonAdapter;
import com.talrivan.newaction.legacy.adapters.FriendAdapter;
import com.talrivan.newaction.legacy.interfaces.CallBackHandler;
import com.talrivan.newaction.legacy.models.FriendModel;
import com.talrivan.newaction.userinfo.UserInfoActivity;
import com.talrivan.newaction.widget.dialog.ActionChooseDialog;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 关注 / 粉丝列表
 */
public class FocusAndFansFragment extends BaseSwipeRefreshFragment<FriendModel> {
    /**
     * type 1 为关注列表，其他为粉丝列表
     **/
    public int type;
    /**
     * Index 0 holds the focus total and index 1 the fan total, in the same order as the tab labels
     * in refreshUI.
     */
    public int[] count = new int[2];
    /**
     * Receives onCallBack(1) once a focus or unfocus request made through a callback finishes;
     * null means nobody is told.
     */
    public CallBackHandler callBackHandler;

    @Override
    public void onClick(View v) {
    }

    @Override
    protected List<FriendModel> loadDataFromJsonObjectOrJsonArray(Object result) {
        JSONObject jsonObject = (JSONObject) result;
        // The has checks leave the previous total in place when the reply omits a count.
        if (jsonObject.has("focus_count")) {
            try {
                count[0] = jsonObject.getInt("focus_count");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (jsonObject.has("fan_count")) {
            try {
                count[1] = jsonObject.getInt("fan_count");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        JSONArray usersArray = null;
        try {
            usersArray = jsonObject.getJSONArray("users");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return parseList(usersArray, new FriendModel());
    }

    @Override
    protected boolean setTextVisible() {
        return false;
    }

    @Override
    protected void refreshUI() {
        // Skips the update once the fragment is detached, when getActivity would give no host.
        if (isAdded()) {
            BaseActivity activity = (BaseActivity) getActivity();
            // The host must be a BaseActivity, and it may expose at most two tab views, since
            // tabsText and count each hold two entries; a focus total of 12 shows as the focus
            // string followed by (12).
            TextView[] textViews = activity.getTabTextView();
            String tabsText[] = {activity.getString(R.string.focus), activity.getString(R.string.fans)};
            for (int i = 0; i < textViews.length; i++) {
                textViews[i].setText(tabsText[i] + "(" + count[i] + ")");
            }
        }
    }

    @Override
    protected int getMaxDataSize() {
        return ActionConstant.COMMON_PAGE_SIZE;
    }

    @Override
    public CommonAdapter<FriendModel> getAdapter() {
        return new FriendAdapter(getActivity(), R.layout.item_friends);
    }

    @Override
    protected void requestData() {
        // mCurrentPage selects the page of size COMMON_PAGE_SIZE, and type decides whether the
        // server returns the followed list or the fans list.
        ActionApi.getFansOrFocus(mCurrentPage, type, mHandler);
    }

    @Override
    public void onItemClick(int position, final FriendModel data) {
        Intent intent = new Intent(getContext(), UserInfoActivity.class);
        intent.putExtra("userid", data.getUid());
        getContext().startActivity(intent);
    }

    /**
     * The type parameter shadows the field, and action 1 marks a user who is already followed. The
     * dialog gets three fixed entries, then one follow or unfollow entry.
     */
    private void showDialog(final int type, int action, final FriendModel data) {
        if (!isAdded()) {
            return;
        }
        final BaseActivity activity = (BaseActivity) getActivity();
        ActionChooseDialog dialog = new ActionChooseDialog(getActivity()).setTitle(R.string.operate)
                .addItem(R.string.invite_acplay, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The post extra set to true opens the drama library as an invitation for
                        // this user.
                        getActivity().startActivity(new Intent(getActivity(), DramaLibraryActivity.class).putExtra("userid", data.getUid()).putExtra("post", true));
                    }
                }).
                        addItem(R.string.see_action_log, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getActivity().startActivity(new Intent(getActivity(), FriendsLogActivity.class).putExtra("userid", data.getUid())
                                        .putExtra("username", data.getName()));
                            }
                        }).
                        addItem(R.string.view_person_info, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getActivity().startActivity(new Intent(getActivity(), UserInfoActivity.class).putExtra("userid", data.getUid()));
                            }
                        });
        if (action == 1) {//已关注
            dialog.addItem(R.string.cancel_focus, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // On the followed list the change is shown at once: toast, fire the request
                    // without a callback, drop the row, lower the focus total and refresh the
                    // tabs. On the fans list it waits for the server instead.
                    if (type == 1) {
                        activity.makeToast(R.string.cancel_focus_succeeded);
                        ActionApi.joinOrCancelFocus(-1, data.getUid());
                        mAdapter.removeItem(data);
                        --count[0];
                        refreshUI();
                    } else {
                        activity.showProgress();
                        ActionApi.joinOrCancelFocus(-1, data.getUid(), new ActionRequestCallback() {
                            @Override
                            public void onSuccess() {
                                activity.hideProgress();
                            }

                            @Override
                            public void onFailure(int errorCode) {
                                activity.hideProgress();
                            }

                            @Override
                            public void onFinish() {
                                // hideProgress is called here too, so the spinner goes away even
                                // when only onFinish runs.
                                activity.hideProgress();
                                activity.makeToast(R.string.cancel_focus_succeeded);
                                if (null != callBackHandler) {
                                    callBackHandler.onCallBack(1);
                                }
                            }
                        });
                    }
                }
            }, true);
        } else {
            dialog.addItem(R.string.focus, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.showProgress();
                    ActionApi.joinOrCancelFocus(1, data.getUid(), new ActionRequestCallback() {
                        @Override
                        public void onSuccess() {
                            activity.hideProgress();
                        }

                        @Override
                        public void onFailure(int errorCode) {
                            activity.hideProgress();
                        }

                        @Override
                        public void onFinish() {
                            activity.hideProgress();
                            // After the request finishes the owner is asked through
                            // callBackHandler to react, with the same code 1 used for unfollow.
                            activity.makeToast(R.string.join_focus_succeeded);
                            if (null != callBackHandler) {
                                callBackHandler.onCallBack(1);
                            }
                        }
                    });
                }
            }, true);
        }
    }

    @Override
    protected void onItemLongClick(int position, final FriendModel data) {

    }

    @Override
    protected void setupListView() {
        // The flag must be set before super.setupListView so the base list adds its footer.
        needFootView = true;
        super.setupListView();
    }

    @Override
    protected int setEmptyImage() {
        // Type 1 is the followed list; every other value falls back to the fans picture.
        if (type == 1) {
            return R.drawable.focus_empty;
        }
        return R.drawable.fans_empty;
    }
}
