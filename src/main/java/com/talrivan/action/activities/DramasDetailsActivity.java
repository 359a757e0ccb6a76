/*
 * Shows one drama's details screen: a header with cover image, play and like counts and a like
 * toggle, above three tabs for details, works and open recruitments. requestData asks ActionApi
 * for the drama by actionId, parseData turns the JSON reply into dramaDetailModel, and refreshUi
 * copies that model into the header, the title bar and the first tab. Scrolling slides the header
 * and tab strip up as far as a fixed height and darkens the overlay and title bar, keeping the
 * tabs not on screen at the same offset. Admins long-press the avatar for recommend, edit and
 * delete actions, and other clicks send reports, likes and new recruit posts. Several handlers
 * check dramaDetailModel for null, since it stays null until a reply has been parsed.
 */
package com.talrivan.action.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrivan.action.ActionConstant;
import com.talrivan.action.R;
import com.talrivan.action.api.ActionApi;
import com.talrivan.action.api.AsynHttpHandler;
import com.talrivan.action.base.BaseFragment;
import com.talrivan.action.cache.ActionCache;
import com.talrivan.action.fragments.DramaDetailFragment;
import com.talrivan.action.fragments.DramaRecruitingListFragment;
import com.talrivan.action.models.ActionChooseModel;
import com.talrivan.action.models.CateGoryModel;
import com.talrivan.action.models.DramaDetailModel;
import com.talrivan.action.utils.ActionUtils;
import com.talrivan.action.utils.ImageLoaderUtils;
import com.talrivan.action.widget.dialog.ActionChooseDialog;
import com.talrivan.action.widget.dialog.ActionDialog;
import com.talrivan.action.widget.dialog.LXMoreDialog;
import com.talrivan.newaction.callback.SingleModelCallback;
import com.talrivan.newaction.commons.tools.ToastUtils;
import com.talrivan.newaction.commons.widgets.ClicKToZoomAndSaveAvatarView;
import com.talrivan.newaction.dialog.ReportDramaDialog;
import com.talrivan.newaction.dramacreate.activity.DramaCreateActivity;
import com.talrivan.newaction.dramacreate.datamodel.DramaVo;
import com.talrivan.newaction.recruite.RecruitPostActivity;
import com.talrivan.newaction.recruite.viewmodel.RecruitPostViewModel;
import com.talrivan.newaction.userstory.fragment.UserWorksListFragment;
import com.nineoldandroids.view.ViewHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import observablescrollview.ObservableScrollViewCallbacks;
import observablescrollview.ScrollState;

import org.json.JSONObject;

/**
 * The activity is its own listener for scroll changes, for clicks on the like layout and the
 * recruit button, and for swipe-to-refresh, so each callback below has to tell its sources apart
 * by view id where there is more than one.
 */
public class DramasDetailsActivity extends BaseTabActivity implements ObservableScrollViewCallbacks,
        View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    private ImageView image_drama;
    private ClicKToZoomAndSaveAvatarView avatar_drama;
    private View transpanret_view;
    private TextView loveAndPlayCount;
    private LinearLayout me_love_layout;
    private ImageView icon_me_love;

    private TextView text_me_love;
    private Button new_recruit;
    /**
     * Drama id, read from the "actionId" intent extra in initFragments with 0 as the default.
     * requestData, the child fragments and every server call here use it, and the new recruit
     * button does nothing while it is 0.
     */
    public int actionId;
    /**
     * Stays null until parseData runs. The like toggle, the admin dialog and the recruit button
     * all read and change it in place.
     */
    public DramaDetailModel dramaDetailModel;
    private boolean refresh=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionUtils.setWindowStatusBarTransparent(this);
        // requestData sends the current actionId, which initFragments fills in from the intent.
        requestData();
        initTitlebar("",true,true);
        // The title bar starts fully transparent; onScrollChanged darkens it as the page scrolls.
        titlebar.setBackgroundColor(getResources().getColor(R.color.transparent));
    }

    @Override
    protected void refreshUi() {
        // Nothing to show until a reply has been parsed, so every view keeps its layout default.
        if (dramaDetailModel == null) {
            return;
        }
        initMiddleText(dramaDetailModel.getDrama_name());
        // The same background icon feeds the zoomable avatar, the large header image and the
        // avatar's image loader call.
        avatar_drama.show(dramaDetailModel.getBg_icon());
        ImageLoader.getInstance().displayImage(dramaDetailModel.getBg_icon(), image_drama, ImageLoaderUtils.getOption());
        ImageLoader.getInstance().displayImage(dramaDetailModel.getBg_icon(), avatar_drama, ImageLoaderUtils.getOption());
        loveAndPlayCount.setText(getString(R.string.play_and_love_count, "" + dramaDetailModel.getPlayCount(), "" + dramaDetailModel.getLoveCount()));
        // Passing false only redraws the like icon and text and sends no like request, because
        // this value came from the server.
        updateLoveStatus(dramaDetailModel.getMeLove(), false);
        // The first fragment is always the DramaDetailFragment built in initFragments, so the cast
        // holds while that order stays.
        if (adapter != null) {
            ((DramaDetailFragment) adapter.getItem(0)).refreshUi();
        }
        initRightBtn(R.drawable.icon_same_hobby);
        // The right-hand text opens the more menu, while the listener below opens the list of
        // people who like the same drama, passing the current like flag and the drama id.
        initRightText(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dramaMoreAction();
            }
        });
        initMoreClickListner(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DramasDetailsActivity.this, SameLovePersonActivity.class);
                intent.putExtra("me_love", dramaDetailModel.getMeLove());
                intent.putExtra("actionId", actionId);
                startActivity(intent);

            }
        });
    }

    private void dramaMoreAction() {
        // The report item is added after show(), so the dialog has to accept items while it is
        // already showing.
        LXMoreDialog dialog = new LXMoreDialog(this);
        dialog.show();
        dialog.addItem(getString(R.string.bad_report), true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                badReport();
            }
        }, false);


    }

    private void badReport() {
        // The report is tagged with the drama report type and this drama's id.
        new ReportDramaDialog(this).setReportHint(R.string.hint_for_report_drama).
                setShow(ActionConstant.ReportType.举报剧本.type, actionId);

    }


    @Override
    protected Fragment[] initFragments() {
        // actionId is set here from the intent, and both list fragments receive it before they are
        // returned.
        actionId = getIntent().getIntExtra("actionId", 0);
        UserWorksListFragment userWorksListFragment = new UserWorksListFragment();
        userWorksListFragment.actionId = actionId;
        userWorksListFragment.tabType = UserWorksListFragment.TabType.剧本下的作品;
        DramaRecruitingListFragment dramaRecruitingListFragment = new DramaRecruitingListFragment();
        dramaRecruitingListFragment.actionId = actionId;
        // The order here has to match the tab labels in setUpMidTab: index 0 is details, 1 is
        // works, 2 is recruiting. refreshUi, onNewIntent and onRefresh cast by these indices.
        Fragment[] fragments = new Fragment[]{new DramaDetailFragment(), userWorksListFragment, dramaRecruitingListFragment};
        return fragments;
    }

    @Override
    protected int setUpMidTabRes() {
        return R.id.mid_tab;
    }


    @Override
    protected List<CateGoryModel> setUpMidTab() {
        // Builds three tab labels in the same order as initFragments. Only the first is marked
        // checked, so the details tab is selected first.
        List<CateGoryModel> categoryModels = new ArrayList<CateGoryModel>();
        CateGoryModel model = new CateGoryModel();
        model.setChecked(true);
        model.setName(getString(R.string.drama_detail));
        categoryModels.add(model);

        model = new CateGoryModel();
        model.setChecked(false);
        model.setName(getString(R.string.works));
        categoryModels.add(model);
        model = new CateGoryModel();
        model.setChecked(false);
        model.setName(getString(R.string.recruit_ing));
        categoryModels.add(model);
        return categoryModels;
    }

    @Override
    public void onDownMotionEvent() {

    }

    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {

    }

    @Override
    protected void parseData(Object object) {
        dramaDetailModel = new DramaDetailModel();
        dramaDetailModel.initWithJsonObject((JSONObject) object);
    }

    @Override
    protected void requestData() {
        ActionApi.getAction(actionId, mHandler);
    }

    @Override
    public void onScrollChanged(int i, boolean b, boolean b1) {
        // Scroll offset i is clamped to the float_height dimension so the header stops once it has
        // moved that far. For example, if that height were 300 px, i = 120 moves the image and the
        // tab strip up 120, and i = 450 moves them up only 300.
        int dimen1 = (int) getResources().getDimension(R.dimen.float_height);
        int height = i;
        if (i < dimen1) {
            ViewHelper.setTranslationY(image_frame, -i);
            ViewHelper.setTranslationY(mid_tab_frame, -i);
        } else {
            ViewHelper.setTranslationY(image_frame, -dimen1);
            ViewHelper.setTranslationY(mid_tab_frame, -dimen1);
            height = dimen1;
        }
        // Every tab except the visible one gets the clamped height, so switching tabs shows the
        // header at the same place.
        for (int index = 0; index < adapter.getCount(); index++) {
            if (index != currentIndex) {
                ((BaseFragment) adapter.getItem(index)).setScrollY(height);
            }
        }
        // Past the clamp height nothing is recolored, so the colors set at the last offset inside
        // the range stay. With i = 100 the alpha is 100*19/50 = 38 of 255, on a black overlay and
        // a grey title bar.
        if (i<=dimen1){
            int value=i*19/50;
            transpanret_view.setBackgroundColor(Color.argb(value, 0, 0, 0));
            // At exactly the clamp height the title bar switches to the solid bar color rather
            // than the grey shade.
            if (i==dimen1){
                titlebar.setBackgroundColor(getResources().getColor(R.color.color_bar));
            }else {
                titlebar.setBackgroundColor(Color.argb(value, 73, 73, 73));
            }
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        transpanret_view = findViewById(R.id.transpanret_view);
        image_drama = (ImageView) findViewById(R.id.image_drama);
        avatar_drama = (ClicKToZoomAndSaveAvatarView) findViewById(R.id.avatar_drama);
        // The long press is only acted on for admin users, and it returns false so the event is
        // not marked as consumed.
        avatar_drama.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (ActionCache.getInstance().isAdmin()) {
                    adminDrama();
                }
                return false;
            }
        });
        loveAndPlayCount = (TextView) findViewById(R.id.play_and_love_count);
        me_love_layout = (LinearLayout) findViewById(R.id.me_love_layout);
        me_love_layout.setOnClickListener(this);
        icon_me_love = (ImageView) findViewById(R.id.me_love_icon);
        text_me_love = (TextView) findViewById(R.id.me_love_text);
        new_recruit = (Button) findViewById(R.id.new_recruit);
        new_recruit.setOnClickListener(this);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh);
        refreshLayout.setOnRefreshListener(this);
        // Swipe-to-refresh is turned off here, so onRefresh does not run from a swipe unless
        // something enables it later.
        refreshLayout.setEnabled(false);
    }

    /**
     * Kept as a field so onDestroy can dismiss it if it is still open when the activity goes away.
     */
    private ActionChooseDialog actionDialog;

    private void adminDrama() {
        if (dramaDetailModel == null) {
            return;
        }
        actionDialog = new ActionChooseDialog(this).setTitle(R.string.operate);
        // The first item's label is chosen when the dialog is built: "cancel hot" when isrecommend
        // is 1, "set to hot" otherwise.
        int dramaStatusId = dramaDetailModel.getIsrecommend() == 1 ? R.string.cancel_to_hot : R.string.set_to_hot;
        actionDialog.addItem(dramaStatusId, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setDramaToHot(dramaDetailModel.getIsrecommend());
            }
        }).addItem(R.string.edit, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the fields the create screen needs into a DramaVo, which it receives as
                // "param_drama_before" so it opens in edit mode.
                DramaVo dramaVo = new DramaVo();
                dramaVo.bg_icon = dramaDetailModel.getBg_icon();
                dramaVo.catagory_id = dramaDetailModel.getCategoryId();
                dramaVo.desc = dramaDetailModel.getDrama_desc();
                dramaVo.id = dramaDetailModel.getId();
                dramaVo.name = dramaDetailModel.getDrama_name();
                dramaVo.tags = dramaDetailModel.getTags();
                Intent intent = new Intent(DramasDetailsActivity.this, DramaCreateActivity.class);
                intent.putExtra("param_drama_before", dramaVo);
                startActivity(intent);
            }
        }).addItem(R.string.delete, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteThisDrama();
            }
        }, true);
    }

    private void deleteThisDrama() {
        ActionDialog dialog = new ActionDialog(this);
        dialog.setBigTitle(R.string.delete_sure);
        dialog.setContentRes(R.string.are_u_sure_to_delete_this_drama);
        dialog.setOkClickListener(R.string.sure, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The delete request only runs after the user confirms in this dialog, and success
                // just shows a toast. The activity stays open.
                ActionApi.deleteDrama(actionId, new SingleModelCallback(DramasDetailsActivity.this) {
                    @Override
                    public void onSuccess() {
                        ToastUtils.makeToast(R.string.delete_success);
                    }
                });
            }
        });
        dialog.setCancelClickListener(R.string.cancel, null);

    }

    private void setDramaToHot(int recommend) {
        // Flips the flag: 1 becomes 0 and any other value becomes 1. The model is updated before
        // the request, so the next admin dialog offers the opposite action right away.
        recommend = recommend == 1 ? 0 : 1;
        dramaDetailModel.setIsrecommend(recommend);
        ActionApi.setactionhot(actionId, recommend, new SingleModelCallback(this) {

            @Override
            public void onSuccess() {
                ToastUtils.makeToast(R.string.set_success);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.me_love_layout:
                if (dramaDetailModel == null) {
                    break;
                }
                // Flips the like flag the same way (1 to 0, anything else to 1), then passes true
                // so the count changes and the server is told.
                int dramaMeLove = dramaDetailModel.getMeLove() == 1 ? 0 : 1;
                dramaDetailModel.setMeLove(dramaMeLove);
                updateLoveStatus(dramaDetailModel.getMeLove(), true);
                break;
            case R.id.new_recruit:
                // A recruit post needs both a nonzero drama id and a loaded name. The drama is
                // preselected in the post view model handed to RecruitPostActivity.
                if (actionId != 0 && dramaDetailModel != null) {
                    Intent intent = new Intent(this, RecruitPostActivity.class);
                    RecruitPostViewModel model = new RecruitPostViewModel();
                    ActionChooseModel actionChooseModel = new ActionChooseModel();
                    actionChooseModel.setName(dramaDetailModel.getDrama_name());
                    actionChooseModel.setId(actionId);
                    model.setDrama(actionChooseModel);
                    intent.putExtra("postViewModel", model);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }

    }

    private void updateLoveStatus(final int meLove, boolean needToServer) {
        if (meLove == 0) {
            text_me_love.setText(R.string.me_like);
            icon_me_love.setImageResource(R.drawable.icon_thumb_up);
        } else {
            text_me_love.setText(R.string.like_ing);
            icon_me_love.setImageResource(R.drawable.icon_thumb_up_click);
        }
        if (!needToServer) {
            return;
        }
        // Changes the local like count by one straight away: +1 when now liked, −1 when unliked.
        // For example, 10 becomes 11 on liking and goes back to 10 on unliking.
        int love = dramaDetailModel.getLoveCount();
        love = meLove == 1 ? love + 1 : love - 1;
        dramaDetailModel.setLoveCount(love);
        loveAndPlayCount.setText(getString(R.string.play_and_love_count, "" + dramaDetailModel.getPlayCount(), "" + dramaDetailModel.getLoveCount()));
        // The server gets 1 for a like and −1 for an unlike, and a toast is shown only after a
        // successful like.
        ActionApi.faNa(meLove == 0 ? -1 : 1, actionId, new AsynHttpHandler() {
            @Override
            public void onSuccess() {
                if (meLove == 1) {
                    makeToast(R.string.focus_succeed);
                }
            }

            @Override
            public void onFailure(int statusCode) {

            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // state is intentionally not saved
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_dramas_detail;
    }
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent replaces the stored intent, so the "refresh" extra is read from the new
        // intent, not the one that first launched the activity.
        setIntent(intent);
        refresh=getIntent().getBooleanExtra("refresh",false);
        if (refresh){
            // Index 2 is the recruiting tab. It is shown, told to scroll back to the top, and
            // reloaded.
            changeToTab(2);
            if (adapter!=null){
                DramaRecruitingListFragment recruitingListFragment = (DramaRecruitingListFragment) adapter.getItem(2);
                if(recruitingListFragment!=null) {
                    recruitingListFragment.needToTop = true;
                    recruitingListFragment.requestData();
                }
            }

        }

    }

    @Override
    public void onRefresh() {
        if(adapter!=null) {
            // Only the recruiting list at index 2 is reloaded. The drama details themselves are
            // not requested again.
            DramaRecruitingListFragment recruitingListFragment = (DramaRecruitingListFragment) adapter.getItem(2);
            if (recruitingListFragment != null)
                recruitingListFragment.requestData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the admin dialog if one was ever built.
        if(actionDialog!=null){
            actionDialog.dissMiss();
        }
    }
}
