/*
 * Displays one user's box-office profile. A header shows the avatar, nickname, gender icon, rank
 * and total, with a list of gift senders below it. setShow fills the header from the view model's
 * piaofangVo and hands the sender list to the adapter. Tapping the ranking row opens
 * PiaofangRankingActivity. Tapping a sender opens UserInfoActivity with that sender's id.
 */
package com.talrivan.newaction.wallet.view;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import android.view.View.OnClickListener;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.talrivan.newaction.R;
import com.talrivan.newaction.base.BaseView;
import com.talrivan.newaction.commons.widgets.GenderImageView;
import com.talrivan.newaction.userinfo.UserInfoActivity;
import com.talrivan.newaction.wallet.PiaofangRankingActivity;
import com.talrivan.newaction.wallet.adapter.UserPiaofangSenderAdapter;
import com.talrivan.newaction.wallet.viewmodel.UserPiaofangViewModel;
import com.talrivan.newaction.wallet.vo.PiaofangSenderVo;

public class UserPiaofangView extends BaseView implements AdapterView.OnItemClickListener{

    public ListView listview;
    private final UserPiaofangSenderAdapter senderAdapter ;

    private final ImageView img_avatar;
    private final TextView tv_nickname;
    private final TextView tv_no_gift;
    private final TextView tv_piaofang_count;
    private final GenderImageView img_gender;
    private final TextView tv_rank;

    private OnUserPiaofangListener listener;

    public interface OnUserPiaofangListener {

    }

    public UserPiaofangView(final Context context) {
        super(context);

        // The header is inflated with no parent because ListView.addHeaderView attaches it, not
        // the inflater.
        View header = LayoutInflater.from(context).inflate(R.layout.header_user_piaofang, null);
        listview = findViewById(R.id.listview);
        // The header is added before setAdapter, which older ListView versions require.
        listview.addHeaderView(header);

        senderAdapter = new UserPiaofangSenderAdapter(context, 1, R.layout.item_piaofang_sender);
        listview.setAdapter(senderAdapter);
        listview.setOnItemClickListener(this);

        // These views live in the inflated header, so they are looked up on it rather than on this
        // view.
        img_avatar = header.findViewById(R.id.img_avatar);
        tv_nickname = header.findViewById(R.id.tv_nickname);
        tv_no_gift = header.findViewById(R.id.tv_no_gift);
        tv_piaofang_count = header.findViewById(R.id.tv_piaofang_count);
        img_gender = header.findViewById(R.id.icon_gender);
        tv_rank = header.findViewById(R.id.tv_rank);

        findViewById(R.id.rl_ranking).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent toMyCharacter = new Intent(context, PiaofangRankingActivity.class);
                context.startActivity(toMyCharacter);
            }
        });

        // This replaces the listener registered just above, since a ListView holds one item click
        // listener, so this anonymous one handles taps.
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // With a header, position 0 is the header, whose item is null because it was added
                // without data. Example: tapping the header returns early, while position 1 gives
                // the first sender.
                PiaofangSenderVo piaofangSenderVo = (PiaofangSenderVo) adapterView.getItemAtPosition(i);

                if (piaofangSenderVo == null) return;
                Intent intent = new Intent(context, UserInfoActivity.class);
                intent.putExtra("userid", piaofangSenderVo.sender_id);
                context.startActivity(intent);
            }
        });
    }

    public void setListener(OnUserPiaofangListener listener) {
        this.listener = listener;
    }

    public void setShow(UserPiaofangViewModel viewModel) {
        img_gender.setShow(viewModel.piaofangVo.member_gender);

        // Ranks above 100 show no text. Example: 101 gives "", while 7 gives "NO.7".
        if (viewModel.piaofangVo.ranking > 100) {
            tv_rank.setText("");
        } else {
            tv_rank.setText("NO."+viewModel.piaofangVo.ranking);
        }
        tv_piaofang_count.setText(viewModel.piaofangVo.box_office + "票房");

        // A null or empty sender list shows the no-gift text. Otherwise the senders go to the
        // adapter and that text is hidden.
        if (viewModel.piaofangVo.my_box_offices != null && !viewModel.piaofangVo.my_box_offices.isEmpty()) {
            senderAdapter.addItemList(viewModel.piaofangVo.my_box_offices);
            tv_no_gift.setVisibility(GONE);
        } else {
            tv_no_gift.setVisibility(VISIBLE);
        }
        tv_nickname.setText(viewModel.piaofangVo.member_nickname);

        // Glide shows the default icon while loading or on no avatar, and dontAnimate skips the
        // fade-in on the avatar image.
        Glide.with(mContext)
                .load(viewModel.piaofangVo.member_avatar)
                .apply(new RequestOptions()
                        .placeholder(R.drawable.icon_default)
                        .dontAnimate())
                .into(img_avatar);

    }

    /**
     * 剧评列表点击
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

    }
}
