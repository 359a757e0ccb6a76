/*
 * Shows a paged list of recruit entries for one action, fetched with ActionApi.getActionUserPlays
 * for actionId and the base class's current page. getDatas turns the JSON array it is given into
 * RecruitModel rows for RecruitAdapter. The list always starts with a blank header and passes its
 * scroll events to the host activity, which must implement ObservableScrollViewCallbacks; the host
 * then drives the list's offset through setScrollY. Header and footer counts are shared state:
 * addEmptyFooterForMine and removeEmptyHeader depend on the blank header from addHeaderView being
 * present, and getDatas checks the footer count. Tapping an item opens role choosing or the detail
 * screen, and a long press on one's own item offers cancel or delete.
 */
package com.talrivan.action.fragments;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import com.talrivan.action.ActionConstant;
import com.talrivan.action.R;
import com.talrivan.action.activities.ActionDetailActivity;
import com.talrivan.action.activities.ActorMeChooseActivity;
import com.talrivan.action.adapters.CommonAdapter;
import com.talrivan.action.adapters.RecruitAdapter;
import com.talrivan.action.api.ActionApi;
import com.talrivan.action.base.BaseSwipeRefreshFragment;
import com.talrivan.action.manager.ActionUserInfoDb;
import com.talrivan.action.models.MineModel;
import com.talrivan.action.models.RecruitModel;
import com.talrivan.action.widget.dialog.ActionChooseDialog;

import java.util.ArrayList;
import java.util.List;

import observablescrollview.ObservableScrollViewCallbacks;

import org.json.JSONArray;

public class DramaRecruitingListFragment extends BaseSwipeRefreshFragment<RecruitModel> {
    /**
     * Placeholder inflated by addEmptyFooterForMine and kept so that removeEmptyHeader removes
     * that same view instance.
     */
    private View emptyview;
    /**
     * Sent as-is to getActionUserPlays, so the creator must set it before requestData runs; it
     * defaults to 0.
     */
    public int actionId;

    @Override
    protected void addHeaderView() {
        View view=LayoutInflater.from(getActivity()).inflate(R.layout.empty_header,null,false);
        mListView.addHeaderView(view);
        mListView.setScrollViewCallbacks((ObservableScrollViewCallbacks) getActivity());
        super.addHeaderView();
    }

    @Override
    protected List<RecruitModel> getDatas(Object data) {
        // A response that arrives after the fragment has detached gets an empty list, so nothing
        // is inflated without a context.
        if(getActivity()==null)
        {
            return new ArrayList<>();
        }
        JSONArray array=(JSONArray)data;
        // Short pages of 2 or fewer items get a filler footer. The footer-count check keeps it
        // from stacking: if one footer is already present, the count goes from 1 to 2, and a later
        // short page sees 2 and skips it.
        if(array.length()<=2)
        {
            View emptyfootview=LayoutInflater.from(getActivity()).inflate(R.layout.footer_empty,null);
            if(mListView.getFooterViewsCount()!=2) {
                mListView.addFooterView(emptyfootview);
            }
        }
        return parseList(array,new RecruitModel());
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public CommonAdapter<RecruitModel> getAdapter() {
        return new RecruitAdapter(getActivity(),R.layout.recruit_item);
    }

    @Override
    public void requestData() {
        currentCategory=0;
        // mCurrentPage comes from the base class's paging state, so each call fetches whichever
        // page that state points at; the response goes to mHandler.
        ActionApi.getActionUserPlays(mCurrentPage,actionId,mHandler);
    }

    @Override
    public void onItemClick(int position, RecruitModel data) {
        // With no stored MineModel the viewer id stays 0, so a logged-out viewer only matches the
        // poster if getPlayer1Id() is also 0.
        MineModel mineModel= ActionUserInfoDb.getInstance().getMineModel();
        int id=0;
        if(mineModel!=null)
        {
            id=mineModel.getUserId();
        }
        if(data.getRole2Id()==-1&&id!=data.getPlayer1Id()) {//招募状态且不是自己发布的戏，进入选择角色界面
            // The extras describe player 1 and role 1, the poster's side, as the opposite party
            // for the chooser. The whole RecruitModel also goes in under "recruit", which putExtra
            // only accepts if the model is Serializable or Parcelable.
            Intent intent = new Intent(getActivity(), ActorMeChooseActivity.class);
            intent.putExtra("actionId", data.getActionId());
            intent.putExtra("oppRoleId", data.getRole1Id());
            intent.putExtra("oppRoleName", data.getActorL());
            intent.putExtra("oppRoleAvatar", data.getAvatorL());
            intent.putExtra("opPlayerId", data.getPlayer1Id());
            intent.putExtra("oppPlayerName", data.getNicknameL());
            intent.putExtra("oppPlayerAvatar", data.getPlayer1Avatar());
            intent.putExtra("oppPlayerGender", data.getPlayer1_gender());
            intent.putExtra("userplayid", data.getPlayId());
            intent.putExtra("player1_isvip", data.isPlayer1_isvip());
            intent.putExtra("player2_isvip", data.isPlayer2_isvip());
            intent.putExtra("recruit",data);
            startActivity(intent);
        }
        else//自己发布的或非招募状态，进入动作详情界面
        {
            Intent intent = new Intent(getActivity(), ActionDetailActivity.class);
            // me_post is added only when the viewer is player 1. restore is always true on this
            // path.
            if(id==data.getPlayer1Id())
            {
                intent.putExtra("me_post", true);
            }
            intent.putExtra("restore",true);
            intent.putExtra("data",data);
            intent.putExtra("playId",data.getPlayId());
            startActivity(intent);
        }

    }

    @Override
    public void setScrollY(int scrollY) {
        // Example: float_height is read in pixels. While row 0 is still visible, a scrollY of 120
        // calls setSelectionFromTop(0, -120), which moves the list top 120 px up to follow the
        // host. Once row 0 has left the screen, only a scrollY below float_height snaps the list
        // back to the top.
        int baseActionBarSize = (int) getResources().getDimension(R.dimen.float_height);
        if (mListView.getFirstVisiblePosition() == 0){//刚开始滑动，firstvisibleitem为0
            mListView.setSelectionFromTop(0, -scrollY);
        } else {
            if (scrollY < baseActionBarSize) {
                mListView.setSelection(0);
            }
        }

    }

    @Override
    protected int setEmptyImage() {
        return R.drawable.bg_empty_recuite;
    }

    @Override
    protected int setContentView() {
        return R.layout.drama_list_recruiting;
    }

    @Override
    protected int getDataSize() {
        return ActionConstant.COMMON_PAGE_SIZE;
    }

    @Override
    protected void setupListView() {
        // The flags are set before super.setupListView() so the base setup sees a load-more footer
        // requested. Swipe refresh is turned off on this list.
        mListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        needFootView = true;
        swiperefreshlayout.setEnabled(false);
        mListView.setBackgroundColor(getResources().getColor(R.color.color_white));
        super.setupListView();
    }

    @Override
    protected boolean setTextVisible() {
        return false;
    }

    @Override
    protected void onItemLongClick(int position, final RecruitModel data) {
        // Only items posted by the current user react. Status 0 offers cancel recruit through
        // quitCreateSole; any other status offers delete through hidemeuserplay. Either way the
        // row is removed from the adapter before the request is sent, so the list changes without
        // waiting for mHandler.
        if(data.getPlayer1Id()== ActionUserInfoDb.getInstance().getUserId()){
            if(data.getStatus()==0){
                new ActionChooseDialog(getActivity())
                        .setTitle(R.string.operate)
                        .addItem(R.string.cancel_recruit, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mAdapter.removeItem(data);
                                ActionApi.quitCreateSole(data.getPlayId(),mHandler);

                            }
                        },true);
            }else{
                new ActionChooseDialog(getActivity())
                        .setTitle(R.string.operate)
                        .addItem(R.string.delete_ac, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mAdapter.removeItem(data);
                                ActionApi.hidemeuserplay(data.getPlayId(),mHandler);
                            }
                        },true);
            }

        }
    }

    @Override
    protected void addEmptyFooterForMine() {
        if(getActivity()==null)
        {
            return;
        }
        emptyview= LayoutInflater.from(getActivity()).inflate(R.layout.empty_footer,null);
        if(mListView.getHeaderViewsCount()==1){
            mListView.addHeaderView(emptyview);
        }
    }

    @Override
    protected void removeEmptyHeader() {
        // A count of 2 means the blank header plus the placeholder added above, so only that
        // placeholder is removed.
        if(mListView.getHeaderViewsCount()==2){
            mListView.removeHeaderView(emptyview);
        }
    }
}
