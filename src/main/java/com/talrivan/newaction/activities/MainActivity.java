/*
 * Home screen hosting the tab fragments. onCreate picks the start tab from the "toTab" extra,
 * builds the pager and bottom bar, wires the post button to MomentPostDialog, and logs into IM if
 * needed. New intents can switch tabs and trigger refreshes, and refreshing recurses into nested
 * pagers. The instance is exposed through a static field and the application's mainActivity list,
 * and both are cleared in onDestroy. onResume and onPause register and unregister it with
 * ActionHelper, and onResume also reloads the unread badge.
 */
package com.talrivan.newaction.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.talrivan.newaction.ActionApplication;
import com.talrivan.newaction.R;
import com.talrivan.newaction.base.BaseFragmentActivity;
import com.talrivan.newaction.base.BaseSwipeRefreshFragment;
import com.talrivan.newaction.base.BaseViewPagerFragment;
import com.talrivan.newaction.base.BaseViewpagerSwipeRefreshFragment;
import com.talrivan.newaction.im.ActionMessageController;
import com.talrivan.newaction.legacy.ActionHelper;
import com.talrivan.newaction.legacy.message.db.ActionMessage;
import com.talrivan.newaction.moment.MomentPostActivity;
import com.talrivan.newaction.moment.MomentPostDialog;
import com.talrivan.newaction.userinfo.datamodel.UgcUnreadCountVo;
import com.talrivan.newaction.userinfo.presenter.UnreadCountPresenter;
import com.talrivan.newaction.userstory.fragment.UserStoryListParentFragment;

import java.util.List;

/**
 * 首页：底部五个tab（选剧本、招募、接戏、演员回放、我的）
 */
public class MainActivity extends BaseFragmentActivity {

    public static MainActivity mainActivity;

    private MomentPostDialog momentPostDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mainActivity = this;
        ActionApplication.getInstance().mainActivity.add(this);

        // Falls back to TAB_STORY when the extra is absent.
        currentIndex = getIntent().getIntExtra("toTab", TAB_STORY);
        unread_view_mine = findViewById(R.id.unread_view_mine);
        initViewPagerAndFragment();
        initBottomBar();
        setTitleBar(currentIndex);
        post_moment = findViewById(R.id.post_moment);
        post_moment.setOnClickListener(v -> {
            momentPostDialog = new MomentPostDialog(this);
            momentPostDialog.show();
        });
        checkRefresh(getIntent());
        //从登录页进来时还没有登录IM
        if (!ActionHelper.getInstance().isLoggedIn()) {
            ActionHelper.getInstance().loginIM(this);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent, so later getIntent calls see this one rather than the launch
        // intent.
        setIntent(intent);
        if (intent.hasExtra("toTab")) {
            currentIndex = intent.getIntExtra("toTab", TAB_STORY);
            changeToTab(currentIndex);
        }
        checkRefresh(intent);
    }

    /**
     * 发布招募后回到首页：refresh 刷新招募页，refresh_act 刷新演员回放页
     */
    private void checkRefresh(Intent intent) {
        // If both flags are set, only "refresh" is handled.
        if (intent.getBooleanExtra("refresh", false)) {
            changeToTab(TAB_RECRUITE);
            refreshPageData();
        } else if (intent.getBooleanExtra("refresh_act", false)) {
            changeToTab(TAB_AC_PLAY);
            refreshPageData();
        }
    }

    /**
     * 刷新各个tab的数据
     */
    public void refreshPageData() {
        for (Fragment fragment : adapter.fragments) {
            refreshFragment(fragment);
        }
    }

    /**
     * 刷新接戏页（发布动态、删除动态之后）
     */
    public void refreshStoryPage() {
        for (Fragment fragment : adapter.fragments) {
            if (fragment instanceof UserStoryListParentFragment) {
                refreshFragment(fragment);
            }
        }
    }

    private void refreshFragment(Fragment fragment) {
        // Fragments not yet added are skipped.
        if (!fragment.isAdded()) {
            return;
        }
        if (fragment instanceof BaseSwipeRefreshFragment) {
            ((BaseSwipeRefreshFragment) fragment).onRefresh();
        } else if (fragment instanceof BaseViewpagerSwipeRefreshFragment) {
            ((BaseViewpagerSwipeRefreshFragment) fragment).onRefresh();
        } else if (fragment instanceof BaseViewPagerFragment && ((BaseViewPagerFragment) fragment).getAdapter() != null) {
            BaseViewPagerFragment parent = (BaseViewPagerFragment) fragment;
            for (int i = 0; i < parent.getAdapter().getCount(); i++) {
                refreshFragment(parent.getAdapter().getItem(i));
            }
        }
    }

    /**
     * 退出对戏后（ChatActivity 已把 playId 存入 ActionDetailDb 的退出列表）刷新列表，不再显示该对戏
     */
    public void addPlayIdToExitList(int playId) {
        refreshPageData();
    }

    /**
     * 加载我的作品的未读数量
     */
    public void loadUnreadCount() {
        // The request is asynchronous; on success the value object goes to the overload below,
        // which updates the red dot.
        new UnreadCountPresenter(this).loadUnreadCheckCount(new UnreadCountPresenter.OnUnreadCountLoadListener() {
            @Override
            public void onLoadSuccess(UgcUnreadCountVo vo) {
                loadUnreadCount(vo);
            }
        });
    }

    /**
     * "我的"tab上的未读红点
     */
    public void loadUnreadCount(UgcUnreadCountVo ugcUnreadCountVo) {
        // The dot is shown only when the total is above 0, and hidden at 0.
        unread_view_mine.setVisibility(ugcUnreadCountVo.unReadTotalCount > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * 发布动态对话框（MomentPostDialog）的回调
     *
     * @param type 0 图文，1 语音，-1 取消
     */
    public void postAction(int type) {
        // The dialog is dismissed for every type, including cancel.
        if (momentPostDialog != null) {
            momentPostDialog.disMiss();
        }
        // A negative type (cancel) stops here without starting MomentPostActivity.
        if (type < 0) {
            return;
        }
        Intent intent = new Intent(this, MomentPostActivity.class);
        intent.putExtra(MomentPostActivity.POST_TYPE, type);
        startActivity(intent);
    }

    /**
     * 首页收到新消息：提示并刷新列表
     */
    public void onMessageReceive(List<ActionMessage> newMessageList) {
        for (ActionMessage newMessage : newMessageList) {
            // Only incoming messages raise a notification; sent ones are skipped.
            if (newMessage.getDirect() == ActionMessage.Direct.RECEIVE) {
                ActionMessageController.getInstance().getNotifier().onNewMsg(newMessage);
            }
        }
        // Posted with runOnUiThread so the fragment refresh runs on the main thread, whatever
        // thread delivered the list.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                refreshPageData();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with popActivity in onPause, so ActionHelper holds this activity only while it is
        // in the foreground.
        ActionHelper.getInstance().pushActivity(this);
        loadUnreadCount();
    }

    @Override
    public void onPause() {
        super.onPause();
        ActionHelper.getInstance().popActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActionApplication.getInstance().mainActivity.remove(this);
        // Cleared only if it still points here, so destroying an older instance does not clear a
        // newer one.
        if (mainActivity == this) {
            mainActivity = null;
        }
    }
}
