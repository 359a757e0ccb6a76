/*
 * Shows one drama's detail screen: a header image and avatar, play and love counts, a like toggle,
 * and three tabs for details, works and the recruiting list. The actionId comes from the launching
 * intent and drives every request, the tab fragments and the report, recommend, edit and delete
 * actions. requestData sends the fetch, parseData turns the JSON reply into dramaDetailModel, and
 * refreshUi pushes that model into the header and the first tab. Scrolling slides the header and
 * tab strip up to a fixed distance, fades in the title bar, and keeps the other tabs at the same
 * offset.
 */
package com.talrivan.newaction.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.talrivan.newaction.R;
import com.talrivan.newaction.api.ActionApi;
import com.talrivan.newaction.api.ActionRequestCallback;
import com.talrivan.newaction.base.BaseFragment;
import com.talrivan.newaction.callback.SingleModelCallback;
import com.talrivan.newaction.commons.tools.ToastUtils;
import com.talrivan.newaction.commons.widgets.ClicKToZoomAndSaveAvatarView;
import com.talrivan.newaction.config.ActionConstant;
import com.talrivan.newaction.dialog.ReportDramaDialog;
import com.talrivan.newaction.dramacreate.activity.DramaCreateActivity;
import com.talrivan.newaction.dramacreate.datamodel.DramaVo;
import com.talrivan.newaction.legacy.cache.ActionCache;
import com.talrivan.newaction.legacy.fragments.DramaDetailFragment;
import com.talrivan.newaction.legacy.fragments.DramaRecruitingListFragment;
import com.talrivan.newaction.legacy.models.ActionChooseModel;
import com.talrivan.newaction.legacy.models.CateGoryModel;
import com.talrivan.newaction.legacy.models.DramaDetailModel;
import com.talrivan.newaction.recruite.RecruitPostActivity;
import com.talrivan.newaction.recruite.viewmodel.RecruitPostViewModel;
import com.talrivan.newaction.userstory.fragment.UserWorksListFragment;
import com.talrivan.newaction.utils.ActionUtils;
import com.talrivan.newaction.widget.dialog.ActionChooseDialog;
import com.talrivan.newaction.widget.dialog.ActionDialog;
import com.talrivan.newaction.widget.dialog.LXMoreDialog;
import com.nineoldandroids.view.ViewHelper;

import java.util.ArrayList;
import java.util.List;

import observablescrollview.ObservableScrollViewCallbacks;
import observablescrollview.ScrollState;

import org.json.JSONObject;

public class DramasDetailsActivity extends BaseTabActivity implements ObservableScrollViewCallbacks,
        View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    private ClicKToZoomAndSaveAvatarView avatar_drama;
    private TextView loveAndPlayCount;
    private LinearLayout me_love_layout;
    private ImageView icon_me_love;
    private TextView text_me_love;
    private ImageView image_drama;
    private View transpanret_view;

    /**
     * Stays 0 until initFragments reads the "actionId" extra; 0 also blocks the new-recruit
     * button.
     */
    public int actionId;
    /**
     * Null until the first reply is parsed; every handler that reads it checks for null first or
     * runs only after refreshUi.
     */
    public DramaDetailModel dramaDetailModel;

    private boolean refresh = false;

    private ActionChooseDialog actionDialog;
    private Button new_recruit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionUtils.setWindowStatusBarTransparent(this);
        requestData();

        initTitlebar("", true, true);
        titlebar.setBackgroundColor(getResources().getColor(R.color.transparent));
    }

    @Override
    protected void refreshUi() {
        if (dramaDetailModel == null) {
            return;
        }

        initMiddleText(dramaDetailModel.getDrama_name());
        avatar_drama.show(dramaDetailModel.getBg_icon());

        // The same bg_icon URL fills both the large header image and the round avatar, each with
        // its own placeholder.
        Glide.with(this).load(dramaDetailModel.getBg_icon()).
                apply(new RequestOptions().placeholder(R.drawable.bg_loading_big_image).dontAnimate()).into(image_drama);

        Glide.with(this).load(dramaDetailModel.getBg_icon()).
                apply(new RequestOptions().placeholder(R.drawable.icon_default).dontAnimate()).into(avatar_drama);

        loveAndPlayCount.setText(getString(R.string.play_and_love_count, dramaDetailModel.getPlayCount() + "", dramaDetailModel.getLoveCount() + ""));

        // Passing false only redraws the like icon and text; it sends no like request and leaves
        // the count alone.
        updateLoveStatus(dramaDetailModel.getMeLove(), false);

        // Index 0 is the DramaDetailFragment because initFragments puts it first; that fragment
        // then redraws from this activity's model.
        if (adapter != null) {
            ((DramaDetailFragment) adapter.getItem(0)).refreshUi();
        }

        initRightBtn(R.drawable.icon_same_hobby);
        // The right button opens the more menu, whose only item is the report entry.
        initRightText(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dramaMoreAction();
            }
        });

        // The more listener opens the same-hobby list and passes the current like flag and
        // actionId.
        initMoreClickListner(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(DramasDetailsActivity.this, SameLovePersonActivity.class);
                intent.putExtra("me_love", dramaDetailModel.getMeLove());
                intent.putExtra("actionId", actionId);
                startActivity(intent);
            }
        });
    }

    private void dramaMoreAction() {
        // The dialog is shown first and the item is added after, on the open dialog.
        LXMoreDialog lxMoreDialog = new LXMoreDialog(this);
        lxMoreDialog.show();
        lxMoreDialog.addItem(getString(R.string.bad_report), true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                badReport();
            }
        }, false);
    }

    private void badReport() {
        // Opens the report dialog with the drama report type and this drama's id, so the report is
        // tied to the drama on screen.
        ReportDramaDialog dialog = new ReportDramaDialog(this);
        dialog.setReportHint(R.string.hint_for_report_drama).setShow(ActionConstant.ReportType.举报剧本.type, actionId);
    }

    @Override
    protected Fragment[] initFragments() {
        // actionId is read here; requestData depends on this value.
        actionId = getIntent().getIntExtra("actionId", 0);
        UserWorksListFragment worksFragment = new UserWorksListFragment();
        worksFragment.actionId = actionId;
        worksFragment.tabType = UserWorksListFragment.TabType.剧本下的作品;

        DramaRecruitingListFragment recruitingListFragment = new DramaRecruitingListFragment();
        recruitingListFragment.actionId = actionId;

        return new Fragment[]{new DramaDetailFragment(), worksFragment, recruitingListFragment};
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_dramas_detail;
    }

    @Override
    protected int setUpMidTabRes() {
        return R.id.mid_tab;
    }

    @Override
    protected List<CateGoryModel> setUpMidTab() {
        // The three tab labels follow the fragment order in initFragments, and only the first
        // starts checked.
        List<CateGoryModel> tabs = new ArrayList<>();
        CateGoryModel model = new CateGoryModel();
        model.setChecked(true);
        model.setName(getString(R.string.drama_detail));
        tabs.add(model);

        CateGoryModel model2 = new CateGoryModel();
        model2.setChecked(false);
        model2.setName(getString(R.string.works));
        tabs.add(model2);

        CateGoryModel model3 = new CateGoryModel();
        model3.setChecked(false);
        model3.setName(getString(R.string.recruit_ing));
        tabs.add(model3);


        return tabs;
    }

    @Override
    protected void parseData(Object json) {
        // A new model replaces the old one on each reply, so no field carries over from an earlier
        // load.
        dramaDetailModel = new DramaDetailModel();
        dramaDetailModel.initWithJsonObject(((JSONObject) json));
    }

    @Override
    protected void requestData() {
        ActionApi.getAction(actionId, mHandler);
    }

    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
        // The header can move up at most flexibleSpace pixels. Below that it moves with the
        // scroll; beyond it, it stays clamped at -flexibleSpace.
        int flexibleSpace = (int) getResources().getDimension(R.dimen.float_height);
        int minOverlayTransitionY = 0;
        if (scrollY < flexibleSpace) {
            ViewHelper.setTranslationY(image_frame, -scrollY);
            ViewHelper.setTranslationY(mid_tab_frame, -scrollY);
            minOverlayTransitionY = scrollY;
        } else {
            ViewHelper.setTranslationY(image_frame, -flexibleSpace);
            ViewHelper.setTranslationY(mid_tab_frame, -flexibleSpace);
            minOverlayTransitionY = flexibleSpace;
        }

        // Tabs that are not showing get the clamped offset, so switching tabs keeps the header
        // where it is and does not jump.
        for (int i = 0; i < adapter.getCount(); i++) {
            if (i != currentIndex) {
                BaseFragment baseFragment = (BaseFragment) adapter.getItem(i);
                baseFragment.setScrollY(minOverlayTransitionY);
            }
        }

        // Past flexibleSpace the colors are not touched, so the last value set stays.
        if (scrollY <= flexibleSpace) {
            // Alpha grows linearly: scrollY 50 gives 19*50/50 = 19, and scrollY 100 gives 38.
            int alpha = 19 * scrollY / 50;
            transpanret_view.setBackgroundColor(Color.argb(alpha, 0, 0, 0));
            // At exactly flexibleSpace the bar switches from the translucent grey to the solid
            // color_bar.
            if (scrollY == flexibleSpace) {
                titlebar.setBackgroundColor(getResources().getColor(R.color.color_bar));
            } else {
                titlebar.setBackgroundColor(Color.argb(alpha, 0x49, 0x49, 0x49));
            }
        }
    }

    @Override
    public void onDownMotionEvent() {

    }

    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {

    }


    @Override
    protected void initViews() {
        super.initViews();
        transpanret_view = findViewById(R.id.transpanret_view);
        image_drama = ((ImageView) findViewById(R.id.image_drama));
        avatar_drama = ((ClicKToZoomAndSaveAvatarView) findViewById(R.id.avatar_drama));
        // The long-press admin menu opens only when the cache says the user is an admin. It
        // returns false, so the long press is not consumed.
        avatar_drama.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (ActionCache.getInstance().isAdmin()) {
                    adminDrama();
                }
                return false;
            }
        });
        loveAndPlayCount = ((TextView) findViewById(R.id.play_and_love_count));
        me_love_layout = ((LinearLayout) findViewById(R.id.me_love_layout));
        me_love_layout.setOnClickListener(this);
        icon_me_love = ((ImageView) findViewById(R.id.me_love_icon));
        text_me_love = ((TextView) findViewById(R.id.me_love_text));
        new_recruit = ((Button) findViewById(R.id.new_recruit));
        new_recruit.setOnClickListener(this);

        refreshLayout = ((SwipeRefreshLayout) findViewById(R.id.refresh));
        refreshLayout.setOnRefreshListener(this);
        // Disabled here, so the pull gesture does not trigger onRefresh until something enables it
        // again.
        refreshLayout.setEnabled(false);
    }


    private void adminDrama() {
        if (dramaDetailModel == null) {
            return;
        }
        // The dialog is kept in a field so onDestroy can dismiss it.
        actionDialog = new ActionChooseDialog(this).setTitle(R.string.operate);
        int resId;
        // isrecommend 1 means the drama is already recommended, so the item offers to cancel; any
        // other value offers to set it.
        if (dramaDetailModel.getIsrecommend() == 1) {
            resId = R.string.cancel_to_hot;
        } else {
            resId = R.string.set_to_hot;
        }

        actionDialog.addItem(resId, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setDramaToHot(dramaDetailModel.getIsrecommend());
            }
        }).addItem(R.string.edit, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Copies the displayed fields into a DramaVo and passes it as "param_drama_before"
                // to the create screen, which opens already filled in.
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
        // A second confirmation is asked for before the delete request is sent. On success only a
        // toast shows, and this screen stays open.
        ActionDialog actionDialog = new ActionDialog(this);
        actionDialog.setBigTitle(R.string.delete_sure);
        actionDialog.setContentRes(R.string.are_u_sure_to_delete_this_drama);
        actionDialog.setOkClickListener(R.string.sure, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActionApi.deleteDrama(actionId, new SingleModelCallback(DramasDetailsActivity.this) {
                    @Override
                    public void onSuccess() {
                        ToastUtils.makeToast(R.string.delete_success);
                    }
                });
            }
        });
        actionDialog.setCancelClickListener(R.string.cancel, null);
    }

    private void setDramaToHot(int isrecommend) {
        // The flag is flipped: 1 becomes 0, and any other value becomes 1.
        int active = 1;
        if (isrecommend == 1) {
            active = 0;
        }
        // The model changes before the request returns, so the next admin menu shows the new label
        // whether or not the call succeeds.
        dramaDetailModel.setIsrecommend(active);
        ActionApi.setactionhot(actionId, active, new SingleModelCallback(this) {
            @Override
            public void onSuccess() {
                ToastUtils.makeToast(R.string.set_success);
            }
        });

    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.me_love_layout) {
            if (dramaDetailModel == null) {
                return;
            }
            // The like flag is flipped locally (1 to 0, anything else to 1) before
            // updateLoveStatus sends it and adjusts the count.
            int meLove = dramaDetailModel.getMeLove() == 1 ? 0 : 1;
            dramaDetailModel.setMeLove(meLove);
            updateLoveStatus(dramaDetailModel.getMeLove(), true);
        } else if (viewId == R.id.new_recruit) {
            // A recruit post needs a real drama id and a loaded name, so the tap is ignored until
            // both exist.
            if (actionId == 0 || dramaDetailModel == null) {
                return;
            }
            Intent intent = new Intent(this, RecruitPostActivity.class);
            // The drama is preset in the post view model, so the recruit form opens with this
            // drama already picked.
            RecruitPostViewModel postViewModel = new RecruitPostViewModel();
            ActionChooseModel actionChooseModel = new ActionChooseModel();
            actionChooseModel.setName(dramaDetailModel.getDrama_name());
            actionChooseModel.setId(actionId);
            postViewModel.setDrama(actionChooseModel);
            intent.putExtra("postViewModel", postViewModel);
            startActivity(intent);
        }
    }

    private void updateLoveStatus(final int meLove, boolean click) {
        if (meLove == 0) {
            text_me_love.setText(R.string.me_like);
            icon_me_love.setImageResource(R.drawable.icon_thumb_up);
        } else {
            text_me_love.setText(R.string.like_ing);
            icon_me_love.setImageResource(R.drawable.icon_thumb_up_click);
        }

        // Redraw-only calls from refreshUi stop here; only a tap changes the count and reaches the
        // server.
        if (click == false) {
            return;
        }


        int loveCount = dramaDetailModel.getLoveCount();
        // The count is changed on screen before the server answers. For example, 10 becomes 11 on
        // a like and 9 on an unlike.
        loveCount = meLove == 1 ? loveCount + 1 : loveCount - 1;
        dramaDetailModel.setLoveCount(loveCount);
        loveAndPlayCount.setText(getString(R.string.play_and_love_count, dramaDetailModel.getPlayCount() + "", dramaDetailModel.getLoveCount() + ""));
        // The server gets 1 for a like and -1 for an unlike. A failure is ignored, so the changed
        // local count stays.
        ActionApi.faNa(meLove == 0 ? -1 : 1, actionId, new ActionRequestCallback() {

            @Override
            public void onSuccess() {
                if (meLove == 1) {
                    DramasDetailsActivity.this.makeToast(R.string.focus_succeed);
                }
            }

            @Override
            public void onFailure(int errCode) {
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent is needed so getIntent returns the new intent and not the one that first
        // started the screen.
        setIntent(intent);
        refresh = getIntent().getBooleanExtra("refresh", false);
        // When asked to refresh, the screen jumps to the recruiting tab, scrolls it back to the
        // top and reloads it.
        if (refresh) {
            changeToTab(2);
            if (adapter != null) {
                DramaRecruitingListFragment fragment = (DramaRecruitingListFragment) adapter.getItem(2);
                if (fragment != null) {
                    fragment.needToTop = true;
                    fragment.requestData();
                }
            }
        }
    }

    @Override
    public void onRefresh() {
        // Only the recruiting list at index 2 is reloaded; the drama details are not fetched
        // again.
        if (adapter != null) {
            DramaRecruitingListFragment fragment = (DramaRecruitingListFragment) adapter.getItem(2);
            if (fragment != null) {
                fragment.requestData();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the admin menu held in the field is dismissed here.
        if (actionDialog != null) {
            actionDialog.dissMiss();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

    }


}
