package com.talrivan.newaction.legacy.fragments;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talrivan.newaction.R;
import com.talrivan.newaction.activities.ActionSettingsActivity;
import com.talrivan.newaction.activities.ActionShareActivity;
import com.talrivan.newaction.activities.ActionWebViewActivity;
import com.talrivan.newaction.activities.FriendsActivity;
import com.talrivan.newaction.activities.MainActivity;
import com.talrivan.newaction.activities.MyCommitRoleAndStoryActivity;
import com.talrivan.newaction.activities.MyFavorateDramasActivity;
import com.talrivan.newaction.activities.UserInfoSettingActivity;
import com.talrivan.newaction.api.ActionApi;
import com.talrivan.newaction.api.ActionRequestCallback;
import com.talrivan.newaction.base.BaseNotListSwipeFragment;
import com.talrivan.newaction.commons.tools.ToastUtils;
import com.talrivan.newaction.commons.widgets.BadgeLayout;
import com.talrivan.newaction.config.ActionConstant;
import com.talrivan.newaction.flutter.SingleFlutterActivity;
import com.talrivan.newaction.legacy.ActionHelper;
import com.talrivan.newaction.legacy.cache.ActionCache;
import com.talrivan.newaction.legacy.manager.ActionUserInfoDb;
import com.talrivan.newaction.legacy.models.MineModel;
import com.talrivan.newaction.mall.ActionMallActivity;
import com.talrivan.newaction.mall.ActionMallFragment;
import com.talrivan.newaction.mall.ActionMallVO;
import com.talrivan.newaction.space.ActionSpaceActivity;
import com.talrivan.newaction.space.ActionVipActivity;
import com.talrivan.newaction.userinfo.UserInfoActivity;
import com.talrivan.newaction.userinfo.datamodel.UgcUnreadCountVo;
import com.talrivan.newaction.userinfo.presenter.UnreadCountPresenter;
import com.talrivan.newaction.userstory.activity.UserStoryListActivity;
import com.talrivan.newaction.wallet.MyWalletActivity;
import com.talrivan.newaction.wallet.vo.UserAccountVo;
import com.talrivan.newaction.widget.dialog.ActionDialog;
import com.talrivan.newaction.widget.feedback.CustomFeedBackActivity;

import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MineFragment extends BaseNotListSwipeFragment<MineModel> implements View.OnClickListener {
    private ImageView icon_like_count;
    private TextView new_like_count;
    private TextView tv_playwordcount;
    private RelativeLayout modify_info;
    private LinearLayout myUserInfo;
    private RelativeLayout develop_together;
    private RelativeLayout feedback;
    private RelativeLayout checkUpdate;
    private RelativeLayout settings;
    private RelativeLayout share;
    private FrameLayout frameLayout;
    boolean hasBindGT = false;

    private TextView nickname;
    private TextView id_2;
    private TextView version_name;
    private ImageView avatar;
    private RelativeLayout myRoleAndStory;

    private RelativeLayout myLoveDrama;
    private BadgeLayout layout_badge;
    private ImageView img_badges_url;
    private ImageView touxiangkuang;
    private ImageView guajian;
    private ImageView avatar_head;
    private ImageView avatar_tail;
    private RelativeLayout my_walet_RelativeLayout;
    private TextView tv_wallet_count;
    private RelativeLayout my_piaofang_RelativeLayout;
    private RelativeLayout my_story_RelativeLayout;
    private TextView tv_piaofang_count;
    private View my_space_divider;
    private ViewGroup my_space_RelativeLayout;
    private RelativeLayout my_vip_RelativeLayout;

    @Override
    protected void initView(View view) {
        super.initView(view);
        my_space_RelativeLayout = view.findViewById(R.id.my_space_RelativeLayout);
        my_space_divider = view.findViewById(R.id.my_space_divider);

        my_space_RelativeLayout.setOnClickListener(this);
        view.findViewById(R.id.action_vip_RelativeLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), ActionVipActivity.class);
                intent.putExtra("url", "https://action-assets.example/action_vip.html");
                intent.putExtra("title", "VIP会员");
                startActivity(intent);
            }
        });

        refreshLayout = view.findViewById(R.id.swiperefreshlayout_not_list);
        refreshLayout.setOnRefreshListener(this);

        my_vip_RelativeLayout = view.findViewById(R.id.my_vip_RelativeLayout);
        my_vip_RelativeLayout.setOnClickListener(this);

        new_like_count = view.findViewById(R.id.new_like_count);
        icon_like_count = (ImageView) view.findViewById(R.id.icon_like_count);
        tv_playwordcount = view.findViewById(R.id.word_count);
        share = getActivity().findViewById(R.id.mine_share);
        //打开用户个人信息设置页面
        modify_info = getActivity().findViewById(R.id.mine_avatar_layout);
        modify_info.setOnClickListener(this);

        myUserInfo = getActivity().findViewById(R.id.my_user_info);
        myUserInfo.setOnClickListener(v -> {
                Intent intent=new Intent(getActivity(), UserInfoActivity.class);
                intent.putExtra("userid",ActionUserInfoDb.getInstance().getMineModel().getUserId());
                startActivity(intent);

        });

        //徽章
        img_badges_url = view.findViewById(R.id.img_badges_url);
        //我的台词和台本
        myRoleAndStory = view.findViewById(R.id.my_role_RelativeLayout);
        //我喜欢的台本
        myLoveDrama = view.findViewById(R.id.like_story_RelativeLayout);
        //徽章列表
        layout_badge = view.findViewById(R.id.layout_badge);
        //我的故事
        my_story_RelativeLayout = view.findViewById(R.id.my_story_RelativeLayout);

        myRoleAndStory.setOnClickListener(this);
        myLoveDrama.setOnClickListener(this);
        img_badges_url.setOnClickListener(this);
        my_story_RelativeLayout.setOnClickListener(this);
        touxiangkuang = view.findViewById(R.id.touxiangkuang);

        guajian = view.findViewById(R.id.guajian);

        avatar_head = view.findViewById(R.id.avatar_head);

        avatar_tail = view.findViewById(R.id.avatar_tail);

        my_walet_RelativeLayout = view.findViewById(R.id.my_walet_RelativeLayout);
        my_walet_RelativeLayout.setOnClickListener(this);
        tv_wallet_count = view.findViewById(R.id.tv_wallet_count);
        tv_piaofang_count = view.findViewById(R.id.tv_piaofang_count);
        my_piaofang_RelativeLayout = view.findViewById(R.id.my_piaofang_RelativeLayout);
        my_piaofang_RelativeLayout.setOnClickListener(this);

        share.setOnClickListener(this);
        develop_together = getActivity().findViewById(R.id.develop_together);
        develop_together.setOnClickListener(this);

        nickname = getActivity().findViewById(R.id.mine_nickname);

        id_2 = getActivity().findViewById(R.id.mine_id);

        avatar = getActivity().findViewById(R.id.mine_avatar);

        feedback = getActivity().findViewById(R.id.feedback);
        feedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), CustomFeedBackActivity.class);
                intent.putExtra("title", getString(R.string.feedback));
                startActivity(intent);
            }
        });
        checkUpdate = getActivity().findViewById(R.id.check_for_update);
        checkUpdate.setOnClickListener(this);
        settings = getActivity().findViewById(R.id.settings);
        settings.setOnClickListener(this);

        MineModel mineModel = ActionUserInfoDb.getInstance().getMineModel();
        if (mineModel != null) refreshUi(mineModel);

        setVersionName();
        //我关注的
        getActivity().findViewById(R.id.my_focus_RelativeLayout).setOnClickListener(this);
        //我的粉丝
        getActivity().findViewById(R.id.my_fans_RelativeLayout).setOnClickListener(this);
        //新手帮助
        getActivity().findViewById(R.id.new_user_help_RelativeLayout).setOnClickListener(this);

        unreadView = view.findViewById(R.id.unread_view_);
        role_unread_view = view.findViewById(R.id.role_unread_view);
        feedbackView = feedback.findViewById(R.id.feedback_unread_view);

        CheckBox checkBox = (CheckBox) getActivity().findViewById(R.id.night_mode_CheckBox);
        checkBox.setChecked(ActionHelper.getInstance().getModel().getNightModeSwitch());
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                ActionHelper.getInstance().getModel().setNightModeSwitch(b);
                getActivity().finish();
                Intent intent = new Intent(getActivity(), MainActivity.class);
                intent.putExtra("toTab", 4);
                getActivity().startActivity(intent);
                getActivity().overridePendingTransition(0, 0);
            }
        });
    }

    private void setNewFeedBackUI() {
        if (ActionCache.getInstance().isNewFeedBack()) {
            feedbackView.setVisibility(View.VISIBLE);
        } else {
            feedbackView.setVisibility(View.GONE);
        }
    }

    private void setVersionName() {
        version_name = getActivity().findViewById(R.id.version_name);
        version_name.setText(getString(R.string.version_name) + " " + getAppVersionName());
    }

    private String getAppVersionName() {
        String versionName = "";
        try {
            // 获取packagemanager的实例
            PackageManager packageManager = getActivity().getPackageManager();
            // getPackageName()是当前应用的包名
            PackageInfo packInfo = null;
            packInfo = packageManager.getPackageInfo(getActivity().getPackageName(), 0);
            versionName = packInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    @Override
    protected void refreshUi(MineModel model) {
        if (model.isVip()) {
            Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.icon_vip_tag);
            nickname.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        } else {
            nickname.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
        nickname.setText(model.getNickname());
        id_2.setText("ID:" + model.getUserno());
        ActionCache.getInstance().saveUserNo(model.getUserno());

        Glide.with(this).load(model.getAvatar()).apply(new RequestOptions()
                .placeholder(R.drawable.icon_default)
                .dontAnimate()).into(avatar);

        if (model.getBadges() != null && model.getBadges().size() > 0) {
            layout_badge.setShow(model.getBadges());
        }
        tv_playwordcount.setText("对戏:" + model.getPlaywordcount() + "字");

    }

    @Override
    protected void requestData() {
        ActionApi.getPrivateInfo(mHandler);
        requestUnreadLikeCount();
        requestMyAccount();
        loadUnreadCount();
    }

    private UserAccountVo mAccountVo;

    private void requestMyAccount() {

        ActionApi.getmyaccount(new ActionRequestCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onCallBackOb(JSONObject object) {
                UserAccountVo userAccountVo = new Gson().fromJson(object.toString(), UserAccountVo.class);
                mAccountVo = userAccountVo;
                tv_wallet_count.setText(String.valueOf(mAccountVo.amount));
                tv_piaofang_count.setText(String.valueOf(mAccountVo.box_office));
            }

            @Override
            public void onFailure(int code) {
            }
        });

    }

    private int mUnreadLikeCount = 0;

    public void requestUnreadLikeCount() {

        ActionApi.getmystorylikecount(new ActionRequestCallback() {

            @Override
            public void onSuccess() {

            }

            @Override
            public void onCallBackOb(JSONObject object) {
                try {
                    int count = object.getInt("unreadcount");
                    mUnreadLikeCount = count;
                    setUnreadStoryLikeCount(count);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int code) {
            }
        });

    }

    private void setUnreadStoryLikeCount(int count) {
        if (new_like_count == null || icon_like_count == null) return;
        int storyLikeOldCount = ActionCache.getInstance().getStoryLikeOldCount();
        if (count > storyLikeOldCount) {
            new_like_count.setVisibility(View.VISIBLE);
            icon_like_count.setVisibility(View.VISIBLE);
            int i = count - storyLikeOldCount;
            new_like_count.setText("+" + i);
        } else {
            new_like_count.setVisibility(View.GONE);
            icon_like_count.setVisibility(View.GONE);
        }
    }

    @Override
    protected MineModel getData(JSONObject jsonObject) {
        MineModel model = new MineModel();
        model.initWithJsonObject(jsonObject);
        try {
            ActionCache.getInstance().saveUserFavor(jsonObject.getJSONObject("useFavor").toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ActionUserInfoDb.getInstance().save(model);

        ActionApi.getDressInfo(model.getUserId(), new ActionRequestCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onCallBackArray(JSONArray jsonArray) {
                List<ActionMallVO> mallVOList = new Gson().fromJson(jsonArray.toString(), new TypeToken<List<ActionMallVO>>() {
                }.getType());
                updateDressInfo(mallVOList);
            }

            @Override
            public void onFailure(int code) {

            }
        });

        return model;
    }

    private void updateDressInfo(List<ActionMallVO> responseList) {
        if (responseList == null || responseList.isEmpty()) {
            touxiangkuang.setVisibility(View.INVISIBLE);
            guajian.setVisibility(View.INVISIBLE);
            avatar_head.setVisibility(View.INVISIBLE);
            avatar_tail.setVisibility(View.INVISIBLE);
            return;
        }
        for (ActionMallVO mallVO : responseList) {
            //头像框 touxiangkuang
            if (mallVO.getType() == ActionMallFragment.MallType.头像框.type) {
                Glide.with(getContext()).load(mallVO.getIcon()).into(touxiangkuang);
                touxiangkuang.setVisibility(View.VISIBLE);
            } else if (mallVO.getType() == ActionMallFragment.MallType.挂件.type) {
                Glide.with(getContext()).load(mallVO.getIcon()).into(guajian);
                guajian.setVisibility(View.VISIBLE);
            } else if (mallVO.getType() == ActionMallFragment.MallType.头饰.type) {
                Glide.with(getContext()).load(mallVO.getIcon()).into(avatar_head);
                avatar_head.setVisibility(View.VISIBLE);
            } else if (mallVO.getType() == ActionMallFragment.MallType.尾巴.type) {
                Glide.with(getContext()).load(mallVO.getIcon()).into(avatar_tail);
                avatar_tail.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_mine;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.check_for_update) {
            getContext();
            // TODO: 检查更新逻辑
        } else if (id == R.id.mine_share) {
            startActivity(new Intent(getActivity(), ActionShareActivity.class));
        } else if (id == R.id.mine_avatar_layout) {
            startActivity(new Intent(getActivity(), UserInfoSettingActivity.class));
        } else if (id == R.id.develop_together) {
            startActivity(new Intent(getActivity(), SingleFlutterActivity.class));
        } else if (id == R.id.new_user_help_RelativeLayout) {
            Intent intent = new Intent(getActivity(), ActionWebViewActivity.class);
            intent.putExtra("url", "https://action-assets.example/for_new_user.html");
            intent.putExtra("title", getString(R.string.new_user_help));
            intent.putExtra("window", true);
            startActivity(intent);
        } else if (id == R.id.settings) {
            Intent intentsetting = new Intent(getActivity(), ActionSettingsActivity.class);
            Objects.requireNonNull(getActivity()).
                    startActivityForResult(intentsetting, 479);
        } else if (id == R.id.my_focus_RelativeLayout) {
            startActivity(new Intent(getActivity(), FriendsActivity.class)
                    .putExtra("tabType", 0));
        } else if (id == R.id.my_fans_RelativeLayout) {
            startActivity(new Intent(getActivity(), FriendsActivity.class)
                    .putExtra("tabType", 1));
        } else if (id == R.id.my_role_RelativeLayout) {
            startActivity(new Intent(getActivity(), MyCommitRoleAndStoryActivity.class));
        } else if (id == R.id.like_story_RelativeLayout) {
            startActivity(new Intent(getActivity(), MyFavorateDramasActivity.class));
        } else if (id == R.id.img_badges_url) {
            ToastUtils.makeToast("暂未开放");
        } else if (id == R.id.my_story_RelativeLayout) {
            ActionCache.getInstance().saveStoryLikeNewCount(mUnreadLikeCount);
            startActivity(new Intent(getContext(), UserStoryListActivity.class));
        } else if (id == R.id.my_walet_RelativeLayout) {
            if (mAccountVo == null) {
                return;
            }
            Intent walletIntent = new Intent(getContext(), MyWalletActivity.class);
            walletIntent.putExtra("param_account", mAccountVo);
            startActivity(walletIntent);
        } else if (id == R.id.my_piaofang_RelativeLayout) {
            startActivity(new Intent(getContext(), ActionMallActivity.class));
        } else if (id == R.id.my_vip_RelativeLayout) {
            Intent vipIntent = new Intent(getActivity(), ActionWebViewActivity.class);
            vipIntent.putExtra("url", ActionConstant.formatWebViewUrl("feed_the_cat.html"));
            vipIntent.putExtra("title", R.string.feed_the_cat);
            vipIntent.putExtra("window", true);
            startActivity(vipIntent);
        } else if (id == R.id.my_space_RelativeLayout) {
            MineModel mineModel = ActionUserInfoDb.getInstance().getMineModel();
            if (mineModel == null || !mineModel.openSpace()) {
                showCantOpenDialog();
            } else {
                startActivity(new Intent(getContext(), ActionSpaceActivity.class));
            }
        }
    }

    private void showCantOpenDialog() {
        ActionDialog dialog = new ActionDialog(getContext());
        dialog.setBigTitle(R.string.issue).setContentRes("成长值不足，无法进入神秘空间，您可以开通VIP免成长值进入")
                .setCancelClickListener(R.string.cancel, null)
                .setOkClickListener(R.string.to_open_vip, view -> ToastUtils.makeToast("敬请期待"));
    }

    /*当前fragment被滑动到前台的时回调此方法*/
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            requestUnreadLikeCount();
            requestMyAccount();
            loadUnreadCount();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    public View unreadView;
    public View role_unread_view;

    private View feedbackView;

    @Override
    public void onResume() {
        super.onResume();
        requestUnreadLikeCount();
        requestMyAccount();

        if (ActionCache.getInstance().isHaveFocus()) {
            unreadView.setVisibility(View.VISIBLE);
        } else {
            unreadView.setVisibility(View.GONE);
        }
        setNewFeedBackUI();
        MineModel mineModel = ActionUserInfoDb.getInstance().getMineModel();
        if (mineModel != null) {
            refreshUi(mineModel);
        }
        loadUnreadCount();
    }

    private void loadUnreadCount() {
        UnreadCountPresenter presenter = new UnreadCountPresenter(getContext());
        presenter.loadUnreadCheckCount(new UnreadCountPresenter.OnUnreadCountLoadListener() {
            @Override
            public void onLoadSuccess(UgcUnreadCountVo ugcUnreadCountVo) {
                hasCommitResult(ugcUnreadCountVo);
            }
        });
    }

    public void hasCommitResult(UgcUnreadCountVo ugcUnreadCountVo) {
        ((MainActivity) getContext()).loadUnreadCount(ugcUnreadCountVo);
        if (role_unread_view == null) {
            return;
        }
        if (ugcUnreadCountVo.unReadTotalCount > 0) {
            role_unread_view.setVisibility(View.VISIBLE);
        } else {
            role_unread_view.setVisibility(View.GONE);
        }
    }

}
