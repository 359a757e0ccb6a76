/*
 * Shows a paged list of either followed users or fans, chosen by type and loaded through
 * getFansOrFocus. Each response may carry both totals; getDatas stores them in count, and
 * refreshUI writes them as "label(n)" into the host activity's two tab labels. Tapping a row opens
 * that user's profile. showDialog builds the per-user menu: unfollowing on the follow list updates
 * the row and count locally at once, while the other follow changes wait on the request and then
 * notify callBackHandler with 1.
 */
package com.talrivan.action.fragments;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.talrivan.action.ActionConstant;
import com.talrivan.action.R;
import com.talrivan.action.activities.DramaLibraryActivity;
import com.talrivan.action.activities.FriendsLogActivity;
import com.talrivan.action.adapters.CommonAdapter;
import com.talrivan.action.adapters.FriendAdapter;
import com.talrivan.action.api.ActionApi;
import com.talrivan.action.api.AsynHttpHandler;
import com.talrivan.action.base.BaseActivity;
import com.talrivan.action.base.BaseSwipeRefreshFragment;
import com.talrivan.action.interfaces.CallBackHandler;
import com.talrivan.action.models.FriendModel;
import com.talrivan.action.widget.dialog.ActionChooseDialog;
import com.talrivan.newaction.userinfo.UserInfoActivity;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FocusAndFansFragment extends BaseSwipeRefreshFragment<FriendModel> {
    /**
     * Also picks the empty-state image in setEmptyImage.
     */
    public int type;//1代表关注，否则为粉丝
    /**
     * Index 0 holds the follow total and index 1 the fan total, matching the tab labels by index;
     * values persist across pages until a response carries the key again.
     */
    public int[] count=new int[2];
    /**
     * Optional and set by the host; it receives 1 after a follow or unfollow request finishes on
     * the non-local paths in showDialog.
     */
    public CallBackHandler callBackHandler;





    @Override
    public void onClick(View v) {

    }

    @Override
    protected List<FriendModel> getDatas(Object data) {
        JSONObject object= (JSONObject) data;
        // The has() checks keep absent totals unchanged. Example: a page with only fan_count 8
        // sets count[1] to 8 and leaves count[0] as it was.
        if(object.has("focus_count")){
            try {
                count[0]=object.getInt("focus_count");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if(object.has("fan_count"))
        {
            try {
                count[1]=object.getInt("fan_count");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        JSONArray array=null;
        try {
             // A missing "users" key is only logged, and null goes to parseList.
             array=object.getJSONArray("users");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return parseList(array,new FriendModel());
    }

    @Override
    protected void refreshUI()
    {
        // The host must be a BaseActivity whose getTabTextView returns no more than two views,
        // because texts and count both have length 2. Example: count[0] = 12 shows the focus label
        // followed by "(12)".
        if(isAdded()) {
            BaseActivity activity = (BaseActivity) getActivity();
            TextView[] views = activity.getTabTextView();
            String[] texts = {activity.getString(R.string.focus), activity.getString(R.string.fans)};
            for(int i=0;i<views.length;i++)
            {
                views[i].setText(texts[i]+"("+count[i]+")");
            }
        }
    }

    @Override
    protected int getDataSize() {
        return ActionConstant.COMMON_PAGE_SIZE;
    }

    @Override
    public CommonAdapter<FriendModel> getAdapter() {
        return new FriendAdapter(getActivity(),R.layout.item_friends);
    }

    @Override
    protected void requestData() {
        ActionApi.getFansOrFocus(mCurrentPage,type,mHandler);
    }

    @Override
    public void onItemClick(int position, FriendModel data) {
        // The profile is opened through getContext(), so this relies on the fragment being
        // attached.
        Intent intent=new Intent(getContext(), UserInfoActivity.class);
        intent.putExtra("userid",data.getUid());
        getContext().startActivity(intent);
    }

    @Override
    protected void onItemLongClick(int position, FriendModel data) {
    }



    /**
     * The type parameter shadows the field of the same name. The first three menu items are always
     * present, and the fourth depends on followState: 1 offers unfollow, any other value offers
     * follow.
     */
    private void showDialog(final int type,final int followState, final FriendModel data) {
        if(!isAdded())
        {
            return;
        }
        final BaseActivity activity = (BaseActivity) getActivity();
        ActionChooseDialog dialog = new ActionChooseDialog(getActivity())
                .setTitle(R.string.operate)
                .addItem(R.string.invite_acplay, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getActivity().startActivity(new Intent(getActivity(), DramaLibraryActivity.class).putExtra("userid",data.getUid()).putExtra("post",true));
                    }
                })
                .addItem(R.string.see_action_log, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getActivity().startActivity(new Intent(getActivity(), FriendsLogActivity.class).putExtra("userid",data.getUid()).putExtra("username",data.getName()));
                    }
                })
                .addItem(R.string.view_person_info, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getActivity().startActivity(new Intent(getActivity(), UserInfoActivity.class).putExtra("userid",data.getUid()));
                    }
                });
        if(followState==1)
        {
            dialog.addItem(R.string.cancel_focus, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // On the follow list the change is applied at once: the toast shows, the
                    // request is sent without a callback, the row is removed and count[0] is
                    // decremented. Example: 12 becomes 11, and refreshUI then redraws the tab
                    // label.
                    if(type==1)
                    {
                        activity.makeToast(R.string.cancel_focus_succeeded);
                        ActionApi.joinOrCancelFocus(-1,data.getUid());
                        mAdapter.removeItem(data);
                        count[0]--;
                        refreshUI();
                    }else{
                        // On other lists the progress indicator is hidden in all three callbacks.
                        // The success toast and callBackHandler run from onFinish.
                        activity.showProgress();
                        ActionApi.joinOrCancelFocus(-1, data.getUid(), new AsynHttpHandler() {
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
                                activity.makeToast(R.string.cancel_focus_succeeded);
                                if(callBackHandler!=null) {
                                    callBackHandler.onCallBack(1);
                                }
                            }
                        });
                    }

                }
            },true);
        }
        else{
            dialog.addItem(R.string.focus, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.showProgress();
                    // The first argument selects the action: 1 follows here, and -1 unfollows in
                    // the branch above.
                    ActionApi.joinOrCancelFocus(1, data.getUid(), new AsynHttpHandler() {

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
                            activity.makeToast(R.string.join_focus_succeeded);
                            if(callBackHandler!=null) {
                                callBackHandler.onCallBack(1);
                            }
                        }
                    });
                }
            },true);
        }

    }

    @Override
    protected void setupListView() {
        // Set before super.setupListView() so the base setup adds a load-more footer for paging.
        needFootView=true;
        super.setupListView();
    }

    @Override
    protected boolean setTextVisible() {
        return false;
    }

    @Override
    protected int setEmptyImage() {
        // Type 1, the follow list, gets its own empty image; every other value uses the fans
        // image.
        if(type==1)
        {
            return R.drawable.focus_empty;
        }
        return R.drawable.fans_empty;
    }
}
