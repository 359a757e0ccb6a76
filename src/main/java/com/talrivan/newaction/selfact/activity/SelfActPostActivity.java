/*
 * Composes and posts a self-act feed. The user picks a role through SelfActChooseRoleActivity or,
 * for VIP users, a VIP role through MyVipRoleListActivity. onActivityResult stores the choice in
 * the view model and refreshes the view. Posting from the title bar checks for a role and
 * non-empty content, copies the content into the view model and sends it with
 * ActionApi.createFeed. On success it caches the role unless it is the user's own entry, refreshes
 * the story page and closes.
 */
package com.talrivan.newaction.selfact.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.talrivan.newaction.R;
import com.talrivan.newaction.activities.MainActivity;
import com.talrivan.newaction.api.ActionApi;
import com.talrivan.newaction.base.BaseActivity;
import com.talrivan.newaction.callback.SingleModelCallback;
import com.talrivan.newaction.commons.tools.StringUtils;
import com.talrivan.newaction.commons.tools.ToastUtils;
import com.talrivan.newaction.legacy.cache.ActionCache;
import com.talrivan.newaction.selfact.view.SelfActPostView;
import com.talrivan.newaction.selfact.viewmodel.SelfActPostViewModel;
import com.talrivan.newaction.selfact.vo.SelfActChooseRoleVo;
import com.talrivan.newaction.vip.activity.MyVipRoleListActivity;
import com.talrivan.newaction.vip.vo.MyVipRoleListVo;

public class SelfActPostActivity extends BaseActivity implements SelfActPostView.OnSelfActPostViewListener {

    /**
     * These request codes tell the two pickers apart in onActivityResult.
     */
    private static final int REQUEST_CODE_CHOOSE_SELF_ACT_ROLE = 17;
    private static final int REQUEST_CODE_EDIT_VIP_ROLE = 18;

    private SelfActPostView view;
    private SelfActPostViewModel viewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_self_act_post);

        initTitlebar(R.string.self_act);
        view = new SelfActPostView(this);
        initRightTitle(R.string.post, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postSelfAct();
            }
        });
        view.setListener(this);
        viewModel = new SelfActPostViewModel();
    }

    private void postSelfAct() {

        // The checks run in order; the first missing item shows a toast and stops the post.
        if (viewModel.getRoleVo() == null) {
            Toast.makeText(this, "请选择角色", Toast.LENGTH_SHORT).show();
            return;
        }
        if (StringUtils.isEmpty(view.getContent())) {
            Toast.makeText(this, "请输入自戏内容", Toast.LENGTH_SHORT).show();
            return;
        }
        // Content is copied in only here, just before sending, so the view model holds the text as
        // it was at the moment of posting.
        viewModel.setContent(view.getContent());

        ActionApi.createFeed(viewModel, new SingleModelCallback(this) {
            @Override
            public void onSuccess() {
                // -9999999 is the id SelfActChooseRoleActivity gives the user's own entry; only
                // other roles go into the recently used cache.
                if (viewModel.getRoleVo().getRole_id() != -9999999) {
                    ActionCache.getInstance().saveCurrentUseRoleList(viewModel.getRoleVo());
                }
                // Refreshes the story page through the static MainActivity reference before this
                // screen closes.
                MainActivity.mainActivity.refreshStoryPage();
                finish();
            }
        });
    }

    @Override
    public void onRoleImageClick() {
        startActivityForResult(new Intent(this, SelfActChooseRoleActivity.class), REQUEST_CODE_CHOOSE_SELF_ACT_ROLE);
    }

    @Override
    public void onAddBrackets() {
    }

    @Override
    public void onExpressionAndKeyboard() {
    }

    @Override
    public void onCustomEditRoleImageClick() {

        // Non-VIP users get a toast, and the VIP picker does not open.
        if (!ActionCache.getInstance().isVip()) {
            ToastUtils.makeToast("暂未开放");
            return;
        }

        startActivityForResult(new Intent(this, MyVipRoleListActivity.class), REQUEST_CODE_EDIT_VIP_ROLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Results other than RESULT_OK are ignored, which leaves the current choice unchanged.
        if (resultCode != RESULT_OK) return;

        switch (requestCode) {
            case REQUEST_CODE_CHOOSE_SELF_ACT_ROLE:
                if (intent != null && intent.getSerializableExtra("result") != null) {
                    SelfActChooseRoleVo roleVo = (SelfActChooseRoleVo) intent.getSerializableExtra("result");
                    viewModel.setRoleVo(roleVo);
                    // A newly chosen regular role clears any VIP role, so a VIP role from an
                    // earlier pick doesn't linger.
                    viewModel.setVipRoleVo(null);
                    if (view != null) {
                        view.updateRoleImage(viewModel);
                        view.updateRoleName(viewModel);
                        view.updateCustomButton(viewModel);
                    }
                }
                break;

            case REQUEST_CODE_EDIT_VIP_ROLE:
                if (intent != null && intent.getSerializableExtra("result") != null) {
                    MyVipRoleListVo vo = (MyVipRoleListVo) intent.getSerializableExtra("result");
                    // A VIP role is set alongside the regular role rather than replacing it, and
                    // only the role image is redrawn.
                    viewModel.setVipRoleVo(vo);
                    view.updateRoleImage(viewModel);
                }
                break;

            default:
        }
    }

}
