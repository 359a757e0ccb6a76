/*
 * Shows a user profile: the constructor inflates a header layout, binds its widgets, and mounts it
 * as the header row of a ListView whose adapter holds the user's works. The public setShow fills
 * the header and list from a UserInfoViewModel, keeps that model and the user id in fields, then
 * hands off to the private setShow, which reads the stored model, so the model must be stored
 * first. Clicks on the header and bottom buttons are routed through onClick to an
 * OnUserInfoViewListener. After the caller acts on a follow click, it calls setShowFocusStatus to
 * restyle the button. The caller can also push avatar decorations with updateDressInfo and resize
 * the embedded moment frame with updateMomentHeight.
 */
package com.talrivan.newaction.userinfo.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.talrivan.newaction.R;
import com.talrivan.newaction.actionmate.model.ActionMateModel;
import com.talrivan.newaction.appstart.datamodel.UserInfoVo;
import com.talrivan.newaction.base.BaseEnums;
import com.talrivan.newaction.base.BaseView;
import com.talrivan.newaction.commons.tools.StringUtils;
import com.talrivan.newaction.commons.tools.ToastUtils;
import com.talrivan.newaction.commons.widgets.BadgeLayout;
import com.talrivan.newaction.commons.widgets.ClickableAvatarView;
import com.talrivan.newaction.legacy.manager.ActionUserInfoDb;
import com.talrivan.newaction.mall.ActionMallFragment;
import com.talrivan.newaction.mall.ActionMallVO;
import com.talrivan.newaction.userinfo.UserMomentActivity;
import com.talrivan.newaction.userinfo.viewmodel.UserInfoViewModel;
import com.talrivan.newaction.userinfo.widget.DrawableTextView;
import com.talrivan.newaction.userstory.UserWorksVo;
import com.talrivan.newaction.userstory.adapter.UserWorksListAdapter;
import com.talrivan.newaction.userstory.datavo.UserStoryDataVo;
import com.talrivan.newaction.widget.lximage.photoview.ImageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人信息页view
 */

public class UserInfoView extends BaseView implements AdapterView.OnItemClickListener {

    private final ImageView avatar;
    private final DrawableTextView tv_nickname;
    private final TextView tv_userno;
    private final ImageView img_gender;
    private final ImageView touxiangkuang;
    private final ImageView guajian;
    private final ViewGroup tag_RelativeLayout;
    private final TextView tv_tags;
    private final TextView tv_desc;
    private final TextView tv_fans_count;
    private final ImageView avatar_head;
    private final ImageView avatar_tail;
    private final TextView onlineStatus;
    public TextView tv_walletcount;
    public ListView listview;
    private final TextView tv_story;
    private final BadgeLayout badgeLayout;
    private final FrameLayout frameLayout;
    public Button btn_invite_act;
    public Button btn_focus;
    /**
     * Assigned only by the public setShow; onClick and the private setShow read it, so it must be
     * set before the invite or focus buttons are used.
     */
    private UserInfoViewModel mViewModel;
    /**
     * Local follow state as a BaseEnums.FocusStatus value; the private setShow sets it from the
     * model and each focus click flips it before it is passed to the listener.
     */
    private int focusStatus;
    /**
     * Read by the view_more click handler; it stays 0 until setShow has run.
     */
    private long userId;
    private final ImageView image_bg;
    public UserWorksListAdapter worksListAdapter;
    public Button btn_send_gift;
    public TextView tv_playwordcount;
    public ViewGroup wallet_RelativeLayout;
    private final ViewGroup layout_mate;
    public ImageView img_badges_url;
    /**
     * Set through setListener; while it is null, onClick and onItemClick do nothing.
     */
    private OnUserInfoViewListener listener;
    public ViewGroup bottom_btn;

    /**
     * Callbacks through which this view hands user actions to its owner; the view itself only
     * changes its own widgets.
     */
    public interface OnUserInfoViewListener {
        /**
         * 去跳转
         */
        void toHeCreateContent();

        /**
         * 发送礼物
         */
        void sendGift();

        /**
         * 故事item点击
         *
         * @param storyVo
         */
        void onStoryItemClick(UserStoryDataVo storyVo);

        void onWorksItemClick(UserWorksVo item);

        /**
         * 邀请用户加入动作
         */
        void onInviteToAct(int userId);

        /**
         * 关注
         */
        void onFocusClick(int focusStatus, int userId);

        void toPiaoFang();

        void onVipIconClick();

        void onBadgeUrlClick();

    }

    /**
     * Forwards clicks on the nickname's right-hand drawable, the VIP tag the private setShow
     * attaches, to onVipIconClick. The lambda uses the parameter it captured rather than the
     * field, so a later setListener call installs a new lambda.
     */
    public void setListener(final OnUserInfoViewListener listener) {
        this.listener = listener;
        tv_nickname.setDrawableRightClick(view -> {
            if (listener != null) {
                listener.onVipIconClick();
            }
        });
    }


    @SuppressLint("ResourceType")
    public UserInfoView(Context context) {
        super(context);

        // Inflated with a null parent, so the root's layout attributes from XML are not applied;
        // the ListView gives the header its own list layout params.
        View header = LayoutInflater.from(context).inflate(R.layout.header_user_info, null);
        avatar = (ImageView) header.findViewById(R.id.avatar);
        tv_nickname = (DrawableTextView) header.findViewById(R.id.tv_nickname);
        tv_userno = (TextView) header.findViewById(R.id.tv_userno);
        image_bg = (ImageView) header.findViewById(R.id.image_bg);
        img_gender = (ImageView) header.findViewById(R.id.img_gender);
        tv_desc = (TextView) header.findViewById(R.id.tv_desc);
        tv_fans_count = (TextView) header.findViewById(R.id.tv_fans_count);
        badgeLayout = (BadgeLayout) header.findViewById(R.id.layout_badge);
        tv_playwordcount = (TextView) header.findViewById(R.id.tv_playwordcount);
        img_badges_url = (ImageView) header.findViewById(R.id.img_badges_url);
        tv_walletcount = (TextView) header.findViewById(R.id.tv_walletcount);
        onlineStatus = (TextView) header.findViewById(R.id.onlineStatus);
        touxiangkuang = (ImageView) header.findViewById(R.id.touxiangkuang);
        guajian = (ImageView) header.findViewById(R.id.guajian);
        avatar_head = (ImageView) header.findViewById(R.id.avatar_head);
        avatar_tail = (ImageView) header.findViewById(R.id.avatar_tail);
        tag_RelativeLayout = (ViewGroup) header.findViewById(R.id.tag_RelativeLayout);
        frameLayout = (FrameLayout) header.findViewById(R.id.moment_fragment);
        wallet_RelativeLayout = (ViewGroup) header.findViewById(R.id.wallet_RelativeLayout);
        // The wallet area is routed to onClick, which forwards it to toPiaoFang.
        wallet_RelativeLayout.setOnClickListener(this);

        tv_tags = (TextView) header.findViewById(R.id.tv_tags);
        btn_focus = (Button) header.findViewById(R.id.btn_focus);
        tv_story = (TextView) header.findViewById(R.id.tv_story);
        layout_mate = (ViewGroup) header.findViewById(R.id.layout_mate);
        TextView view_more = (TextView) header.findViewById(R.id.view_more);

        // Opens UserMomentActivity directly instead of going through the listener, passing the
        // userId field as a long extra.
        view_more.setOnClickListener(v -> {
            Intent intent = new Intent(mActivity, UserMomentActivity.class);
            intent.putExtra("userId", userId);
            mActivity.startActivity(intent);
        });
        listview = (ListView) findViewById(R.id.listview);
        worksListAdapter = new UserWorksListAdapter(context, R.layout.item_user_works);
        // The header goes in before setAdapter, so the list's rows are the header at position 0
        // followed by the works items.
        listview.addHeaderView(header);
        listview.setAdapter(worksListAdapter);
        listview.setOnItemClickListener(this);
        btn_invite_act = (Button) findViewById(R.id.btn_invite_act);
        btn_invite_act.setOnClickListener(this);
        btn_send_gift = (Button) findViewById(R.id.btn_send_gift);
        btn_send_gift.setOnClickListener(this);
        bottom_btn = (ViewGroup) findViewById(R.id.ll_bottom_btn);

        btn_focus.setOnClickListener(this);
        img_badges_url.setOnClickListener(this);
        tag_RelativeLayout.setOnClickListener(this);

    }

    /**
     * Entry point for showing a profile; vo.userinfo and vo.userinfo.userinfo are dereferenced
     * without checks, so both must be non-null.
     */
    public void setShow(UserInfoViewModel vo) {
        UserInfoVo user = vo.userinfo.userinfo;
        userId = user.id;
        // With no background URL, the image container rl_bg is hidden and ll_bg falls back to a
        // drawable; with a URL, ll_bg's background is cleared to color 0, which is fully
        // transparent, so the loaded image shows through.
        if (StringUtils.isEmpty(vo.userinfo.userinfo.backgroundUrl)) {
            findViewById(R.id.rl_bg).setVisibility(View.GONE);
            findViewById(R.id.ll_bg).setBackgroundResource(R.drawable.bg_person_info);
        } else {
            findViewById(R.id.rl_bg).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_bg).setBackgroundColor(0);
            // The Glide load is skipped when ImageUtils.isDestroy reports the activity, and the
            // old image is then left in place.
            if (!ImageUtils.isDestroy(mActivity)) {
                Glide.with(mActivity).load(vo.userinfo.userinfo.backgroundUrl).into(image_bg);
            }
        }
        // The pair card is shown only when mateInfo exists; otherwise the whole layout_mate block
        // is hidden.
        if (vo.userinfo.mateInfo != null) {
            layout_mate.setVisibility(View.VISIBLE);
            showMateInfo(vo.userinfo.mateInfo);
        } else {
            layout_mate.setVisibility(View.GONE);
        }
        tv_desc.setText(vo.userinfo.userinfo.personDesc);
        //是否在线
        onlineStatus.setText(vo.userinfo.online ? "在线" : "离线");
        onlineStatus.setTextColor(
                vo.userinfo.online ?
                        mContext.getResources().getColor(R.color.color_green) :
                        mContext.getResources().getColor(R.color.color_red)
        );

        // When the profile is the signed-in user's own, as read from ActionUserInfoDb, the invite
        // and follow buttons are hidden; the gift button is not toggled here.
        if (vo.userinfo.userinfo.id == ActionUserInfoDb.getInstance().getUserId()) {
            // 邀请私信按钮隐藏
            btn_invite_act.setVisibility(View.GONE);
            btn_focus.setVisibility(View.GONE);
        } else {
            btn_invite_act.setVisibility(View.VISIBLE);
            btn_focus.setVisibility(View.VISIBLE);
        }

        tv_walletcount.setText(String.valueOf(vo.userinfo.diamondCount));
        UserInfoViewModel mSetShowVo = vo;
        mViewModel = mSetShowVo;
        // Clearing first keeps repeated setShow calls from piling up works; a null feeds list
        // becomes an empty one, so the count below reads "0个".
        worksListAdapter.clear();
        //添加列表
        List<UserWorksVo> worksVos = mViewModel.userinfo.feeds;
        if (worksVos == null) {
            worksVos = new ArrayList<>();
        }
        worksListAdapter.addItemList(worksVos);
        // The count comes from the adapter after the add, so for example 3 feeds give "3个".
        tv_story.setText(worksListAdapter.getData().size() + "个");
        // Must run after mViewModel is assigned above, because the private overload reads
        // fanscount, tags, focus, isVip and badges from it.
        setShow(user);
    }

    /**
     * Fills the reused mate card for read-only display; its status text and action button are
     * always hidden here.
     */
    @SuppressLint("DefaultLocale")
    private void showMateInfo(ActionMateModel mMateModel) {
        ClickableAvatarView user1Avatar = layout_mate.findViewById(R.id.user_avatar_l);
        ClickableAvatarView user2Avatar = layout_mate.findViewById(R.id.user_avatar_r);
        user1Avatar.loadWithGlide(mMateModel.user1Avatar, mMateModel.user1Id);
        user2Avatar.loadWithGlide(mMateModel.user2Avatar, mMateModel.user2Id);
        TextView role1_name = layout_mate.findViewById(R.id.role_name_l);
        TextView role2_name = layout_mate.findViewById(R.id.role_name_r);
        role1_name.setText(mMateModel.user1Name);
        role2_name.setText(mMateModel.user2Name);
        TextView mate_content = layout_mate.findViewById(R.id.tv_mate_content);
        mate_content.setText(mMateModel.mateContent);
        TextView status_str = layout_mate.findViewById(R.id.tv_status);
        status_str.setVisibility(View.GONE);
        Button status = layout_mate.findViewById(R.id.btn_caozuo);
        status.setVisibility(View.GONE);
        TextView create_at = layout_mate.findViewById(R.id.tv_time);
        create_at.setText("结缘时间:" + mMateModel.createdAt);
        TextView qinmiDu = layout_mate.findViewById(R.id.tv_qinmidu);
        qinmiDu.setText("亲密度:" + mMateModel.intimacy);
        ImageView dressImage = layout_mate.findViewById(R.id.img_dress);
        // A null dress URL hides the image. With a URL, the image is loaded and shown only when
        // the activity check passes; otherwise its visibility is left unchanged.
        if (mMateModel.dressImageUrl != null) {
            if (!ImageUtils.isDestroy(mActivity)) {
                Glide.with(mActivity).load(mMateModel.dressImageUrl).into(dressImage);
                dressImage.setVisibility(View.VISIBLE);
            }
        } else {
            dressImage.setVisibility(View.GONE);
        }

    }

    /**
     * Fills the header fields taken from UserInfoVo; the rest comes from mViewModel, which the
     * public setShow has already set.
     */
    @SuppressLint("SetTextI18n")
    private void setShow(UserInfoVo userinfo) {
        if (!ImageUtils.isDestroy(mActivity)) {
            Glide.with(mActivity).load(userinfo.avatar).apply(new
                    RequestOptions().placeholder(R.drawable.icon_default).dontAnimate()).into(avatar);
        }
        tv_nickname.setText(userinfo.nickname);
        // The VIP tag is placed as the right compound drawable, which is the drawable whose clicks
        // setListener forwards.
        if (mViewModel.userinfo.isVip) {
            tv_nickname.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    ContextCompat.getDrawable(mContext, R.drawable.icon_vip_tag), null);
        } else {
            tv_nickname.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

        }
        tv_userno.setText("ID：" + userinfo.userno);
        // Any gender value other than BaseEnums.Gender.男 gets the female icon.
        img_gender.setImageResource(userinfo.gender == BaseEnums.Gender.男.gender
                ? R.drawable.icon_gender_male : R.drawable.icon_gender_female);
        tv_fans_count.setText(mViewModel.userinfo.fanscount + "人");

        //标签
        tv_tags.setText(StringUtils.getTagsStr(mViewModel.userinfo.tags));

        //关注
        focusStatus = mViewModel.userinfo.focus == BaseEnums.FocusState.我关注的.state
                || mViewModel.userinfo.focus == BaseEnums.FocusState.互相关注的.state
                ? BaseEnums.FocusStatus.已关注.status : BaseEnums.FocusStatus.未关注.status;
        // Both focus states 我关注的 and 互相关注的 map to FocusStatus.已关注 and any other value to 未关注; for
        // example, a focus equal to 互相关注的.state gives the alreadyFocused text and the gray button.
        btn_focus.setText(mViewModel.userinfo.focus == BaseEnums.FocusState.我关注的.state
                || mViewModel.userinfo.focus == BaseEnums.FocusState.互相关注的.state ?
                R.string.alreadyFocused : R.string.focus);
        updateFocusBtnStatus(focusStatus);
        if (!ImageUtils.isDestroy(mActivity)) {
            badgeLayout.setShow(mViewModel.userinfo.badges);
        }
        tv_playwordcount.setText(userinfo.playwordcount + "字");
    }

    /**
     * Only the background changes here; callers set the button text themselves.
     */
    private void updateFocusBtnStatus(int focusStatus) {
        if (focusStatus == BaseEnums.FocusStatus.已关注.status) {
            btn_focus.setBackgroundResource(R.drawable.xml_btn_only_gray);
        } else {
            btn_focus.setBackgroundResource(R.drawable.xml_btn);
        }
    }

    /**
     * Returns before super.onClick when there is no listener, so the base class sees no clicks
     * then; each branch compares by view identity.
     */
    @Override
    public void onClick(View v) {
        if (listener == null) return;
        super.onClick(v);
        if (v == btn_invite_act) {
            //邀请私信
            listener.onInviteToAct((int) mViewModel.userinfo.userinfo.id);
        } else if (v == btn_focus) {
            //关注
            if (focusStatus == BaseEnums.FocusStatus.已关注.status) {
                // The flip happens before the listener is told, so onFocusClick receives the
                // requested new state rather than the current one.
                focusStatus = BaseEnums.FocusStatus.未关注.status;
            } else {
                focusStatus = BaseEnums.FocusStatus.已关注.status;
            }
            // The (int) cast keeps only the low 32 bits of the long id; the invite branch casts
            // the same way.
            listener.onFocusClick(focusStatus, (int) mViewModel.userinfo.userinfo.id);
        } else if (v == img_badges_url) {
            listener.onBadgeUrlClick();
        } else if (v == wallet_RelativeLayout) {
            listener.toPiaoFang();
        } else if (v == btn_send_gift) {
            //赠送礼物
            listener.sendGift();
        } else if (v == tag_RelativeLayout) {
            //看他发布的作品
            //去跳转
            listener.toHeCreateContent();
        }
    }

    /**
     * Meant to be called with the outcome of a follow request. It shows a toast and restyles the
     * button, but the parameter shadows the focusStatus field, so the field keeps whatever onClick
     * set.
     */
    public void setShowFocusStatus(int focusStatus) {
        ToastUtils.makeToast(focusStatus == BaseEnums.FocusStatus.已关注.status ? R.string.alreadyFocused :
                R.string.alreadyUnfocused);
        btn_focus.setText(focusStatus == BaseEnums.FocusStatus.已关注.status
                ? R.string.alreadyFocused : R.string.focus);
        updateFocusBtnStatus(focusStatus);
    }

    /**
     * The position from the ListView includes the header, and getItemAtPosition accounts for that
     * offset.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        if (listener != null) {
            // The header row, added with addHeaderView(View), carries null data, so neither
            // instanceof test matches it and header taps are ignored here.
            if (parent.getItemAtPosition(position) instanceof UserStoryDataVo) {
                listener.onStoryItemClick((UserStoryDataVo) parent.getItemAtPosition(position));
            }
            if (parent.getItemAtPosition(position) instanceof UserWorksVo) {
                listener.onWorksItemClick((UserWorksVo) parent.getItemAtPosition(position));
            }
        }
    }

    /**
     * 更新装扮信息
     *
     * @param vos
     */
    public void updateDressInfo(List<ActionMallVO> vos) {
        // A null or empty list hides all four decoration views; INVISIBLE keeps the space they
        // take in the layout.
        if (vos == null || vos.isEmpty()) {
            touxiangkuang.setVisibility(View.INVISIBLE);
            guajian.setVisibility(View.INVISIBLE);
            avatar_head.setVisibility(View.INVISIBLE);
            avatar_tail.setVisibility(View.INVISIBLE);
            return;
        }
        // Only the types present in the list are loaded and shown; a slot whose type is absent
        // keeps its previous image and visibility, and a later item of the same type replaces an
        // earlier one.
        for (ActionMallVO vo : vos) {
            if (vo.getType() == ActionMallFragment.MallType.头像框.type) {
                Glide.with(mActivity).load(vo.getIcon()).into(touxiangkuang);
                touxiangkuang.setVisibility(View.VISIBLE);
            } else if (vo.getType() == ActionMallFragment.MallType.挂件.type) {
                Glide.with(mActivity).load(vo.getIcon()).into(guajian);
                guajian.setVisibility(View.VISIBLE);
            } else if (vo.getType() == ActionMallFragment.MallType.头饰.type) {
                Glide.with(mActivity).load(vo.getIcon()).into(avatar_head);
                avatar_head.setVisibility(View.VISIBLE);
            } else if (vo.getType() == ActionMallFragment.MallType.尾巴.type) {
                Glide.with(mActivity).load(vo.getIcon()).into(avatar_tail);
                avatar_tail.setVisibility(View.VISIBLE);
            }
        }
    }

    /*
     * 适应moment高度
     * */
    public void updateMomentHeight(int height) {
        // The new height is written into the frame's own LayoutParams object at once, but applied
        // through setLayoutParams only after the delay.
        ViewGroup.LayoutParams params = frameLayout.getLayoutParams();
        params.height = height;
        // After 600 ms, setLayoutParams triggers a new layout, and the frame then requests focus
        // and is redrawn.
        frameLayout.postDelayed(() -> {
            frameLayout.setLayoutParams(params);
            frameLayout.requestFocus();
            frameLayout.invalidate();
        }, 600);
    }
}
