/*
 * Fills a member's VIP page: avatar, nickname, status text, a horizontal strip of privileges, and
 * a list of VIP levels that can be bought. The constructor finds the views and attaches one
 * adapter to each list. setShow then reads everything from the view model's response and makes the
 * scroll container visible. Buy taps travel through the pay-level adapter to the listener.
 */
package com.talrivan.newaction.vip.view;

import static android.view.View.VISIBLE;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talrivan.newaction.R;
import com.talrivan.newaction.base.BaseView;
import com.talrivan.newaction.vip.adapter.VipPayVoListAdapter;
import com.talrivan.newaction.vip.adapter.VipSpecialListAdapter;
import com.talrivan.newaction.vip.viewmodel.UserVipInfoViewModel;
import com.talrivan.newaction.vip.vo.VipPayVo;

public class UserVipInfoView extends BaseView {

    private final ImageView img_avatar;
    private final TextView tv_nickname;
    private final TextView tv_vip_status;
    private final RecyclerView rv_special_list;
    private final ListView lv_vip_list;
    private final ScrollView scroll_user_vip_info;

    private UserVipInfoViewModel mViewModel;

    private final VipSpecialListAdapter specialListAdapter;
    private final VipPayVoListAdapter payVoListAdapter;

    private OnUserVipInfoViewListener listener;

    public UserVipInfoView(Context context) {
        super(context);

        img_avatar = findViewById(R.id.img_vip_avatar);
        tv_nickname = findViewById(R.id.tv_nickname);
        tv_vip_status = findViewById(R.id.tv_vip_status);
        rv_special_list = findViewById(R.id.rv_vip_special_list);
        scroll_user_vip_info = findViewById(R.id.scroll_user_vip_info);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        // The horizontal orientation makes the privilege strip scroll sideways instead of stacking
        // vertically.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_special_list.setLayoutManager(layoutManager);

        lv_vip_list = findViewById(R.id.lv_vip_list);

        specialListAdapter = new VipSpecialListAdapter(context, R.layout.item_vip_special_list);
        payVoListAdapter = new VipPayVoListAdapter(context, R.layout.item_vip_pay_vo_list);
        rv_special_list.setAdapter(specialListAdapter);
        lv_vip_list.setAdapter(payVoListAdapter);

    }

    public void setListener(OnUserVipInfoViewListener listener) {
        this.listener = listener;
        // Only the pay-level adapter receives the listener, because buy taps come from its rows.
        payVoListAdapter.setListener(listener);
    }

    /**
     * Expects getUserVipInfo() and its getVipMemberInfo() to be non-null, since both are
     * dereferenced with no checks. The scroll container is shown here, so the page appears once
     * data arrives.
     */
    public void setShow(UserVipInfoViewModel userVipInfoViewModel) {
        mViewModel = userVipInfoViewModel;
        this.scroll_user_vip_info.setVisibility(VISIBLE);

        loadImage(userVipInfoViewModel.getUserVipInfo().getVipMemberInfo().getAvatar(), img_avatar);
        tv_nickname.setText(userVipInfoViewModel.getUserVipInfo().getVipMemberInfo().getNickname());
        tv_vip_status.setText(userVipInfoViewModel.getUserVipInfo().getVipMemberInfo().getVip_state());

        specialListAdapter.addDatas(userVipInfoViewModel.getUserVipInfo().getVipPrivilegeList());
        // The pay-level list is cleared first, so a repeated call replaces the levels.
        payVoListAdapter.clear();
        payVoListAdapter.addItemList(userVipInfoViewModel.getUserVipInfo().getVipLevelList());
        // A state code of 1 puts the VIP tag icon to the right of the nickname, and any other
        // code, such as 0, shows none.
        if (userVipInfoViewModel.getUserVipInfo().getVipMemberInfo().getVip_state_code() == 1) {
            Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.icon_vip_tag);
            tv_nickname.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        } else {
            // Drawables are cleared explicitly because this TextView may still carry the tag from
            // an earlier call.
            tv_nickname.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }

    public interface OnUserVipInfoViewListener {
        void onBuyVipClick(VipPayVo vipPayVo);
    }
}
