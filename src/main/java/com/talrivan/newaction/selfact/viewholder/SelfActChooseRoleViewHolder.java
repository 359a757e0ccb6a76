/*
 * Binds one role choice to a list row and passes a tap on its button to a listener. setShow loads
 * the avatar with Glide, fills the name and source text, and attaches the click handler. A role id
 * of -9999999 changes the row: the source line is hidden and the button reads 使用 instead of 扮演TA.
 * The listener lives in a separate field, so callers may set it before or after binding.
 */
package com.talrivan.newaction.selfact.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.talrivan.newaction.R;
import com.talrivan.newaction.selfact.view.SelfActChooseRoleView;
import com.talrivan.newaction.selfact.vo.SelfActChooseRoleVo;

public class SelfActChooseRoleViewHolder extends RecyclerView.ViewHolder {

    private final Context context;

    private final ImageView img_avatar;
    private final TextView tv_name;

    private final TextView tv_from;

    private final Button btn_use;
    /**
     * May be null; clicks are dropped until setListener supplies one.
     */
    private SelfActChooseRoleView.OnSelfActChooseListener listener;

    public SelfActChooseRoleViewHolder(View itemView) {
        super(itemView);

        context = itemView.getContext();

        img_avatar = itemView.findViewById(R.id.img_avatar);
        tv_name = itemView.findViewById(R.id.tv_role_name);
        tv_from = itemView.findViewById(R.id.tv_role_from);
        btn_use = itemView.findViewById(R.id.btn_use);

    }

    public void setShow(final SelfActChooseRoleVo roleVo) {
        // The placeholder icon shows while the avatar loads, so a recycled row does not keep
        // showing the previous role's avatar during the load.
        Glide.with(context)
                .load(roleVo.getRole_avatar())
                .apply(
                        new RequestOptions()
                                .dontAnimate()
                                .dontAnimate()
                                .placeholder(R.drawable.icon_default)
                )
                .into(img_avatar);

        tv_name.setText(roleVo.getRole_name());

        tv_from.setVisibility(roleVo.getRole_id() == -9999999 ? View.GONE : View.VISIBLE);
        // The source text is filled even when the line is hidden above, so a row that is reused
        // for a normal role shows the right text once it becomes visible again.
        tv_from.setText("来自" + context.getString(R.string.str_sc) + roleVo.getAction_name() + context.getString(R.string.str_sc));


        btn_use.setText(roleVo.getRole_id() == -9999999 ? "使用" : "扮演TA");
        // The handler reads the listener field when the tap happens, not at bind time, and it
        // passes the role this row was last bound to.
        btn_use.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRoleChecked(roleVo);
                }
            }
        });

    }

    public void setListener(SelfActChooseRoleView.OnSelfActChooseListener listener) {
        this.listener = listener;
    }
}
