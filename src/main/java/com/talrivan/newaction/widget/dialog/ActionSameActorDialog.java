/*
 * Builds a dialog that shows two roles side by side, each with a name and an avatar, plus a
 * subtitle naming the other user and two buttons whose clicks go to listeners the caller supplies.
 * initViews binds the views to fields, and the listener setters and updateUI then use those
 * fields, so they must run after initViews. Each button's wrapper dismisses the dialog before it
 * forwards the click.
 */
package com.talrivan.newaction.widget.dialog;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.talrivan.newaction.R;
import com.talrivan.newaction.legacy.models.ActionDetailModel;

public class ActionSameActorDialog extends ActionBaseDialog{
    private TextView go_on_post;
    private TextView begin_action;
    private TextView sub_title;

    private ImageView role1_avatar;
    private ImageView role2_avatar;
    private TextView role1_name;
    private TextView role2_name;

    public ActionSameActorDialog(Context context) {
        super(context);
    }

    @Override
    protected int setContentView() {
        return R.layout.dialog_action_same_actor;
    }

    @Override
    protected int setDialogWidth() {
        // The integer math multiplies before it divides, so less precision is lost: a width of
        // 1079 gives 9711 / 10 = 971, whereas 1079 / 10 * 9 would give 963.
        return SCREEN_WIDTH * 9 / 10;
    }

    @Override
    protected void initViews(Window win) {
        go_on_post = (TextView) win.findViewById(R.id.go_on_post);
        begin_action = (TextView) win.findViewById(R.id.begin_action);
        sub_title = (TextView) win.findViewById(R.id.sub_title);
        role1_avatar = (ImageView) win.findViewById(R.id.role1_avatar);
        role2_avatar = (ImageView) win.findViewById(R.id.role2_avatar);
        role1_name = (TextView) win.findViewById(R.id.role1_name);
        role2_name = (TextView) win.findViewById(R.id.role2_name);

    }

    /**
     * The supplied listener must be non-null. It receives the clicked view only after the dialog
     * has been dismissed.
     */
    public void setGoOnPostClickListener(final View.OnClickListener onClickListener){
        go_on_post.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dissMiss();
                onClickListener.onClick(view);

            }
        });
    }

    public void setBeginActionClickListener(final View.OnClickListener onClickListener){
        begin_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dissMiss();
                onClickListener.onClick(view);
            }
        });

    }

    public void updateUI(ActionDetailModel model) {
        // The subtitle is the opponent's user name, one space, then the localized same_actor text.
        // The role1 views show the current user's role and the role2 views show the opponent's.
        sub_title.setText(model.getOppUserName() + " " + context.getString(R.string.same_actor));
        role1_name.setText(model.getMeRolename());
        role2_name.setText(model.getOppRolename());

        // Each avatar shows icon_default until Glide finishes loading, and dontAnimate drops the
        // fade-in so the image appears at once.
        Glide.with(context).load(model.getMeRoleAvatar()).apply(new RequestOptions().placeholder(R.drawable.icon_default).dontAnimate()).into(role1_avatar);
        Glide.with(context).load(model.getOppRoleAvatar()).apply(new RequestOptions().placeholder(R.drawable.icon_default).dontAnimate()).into(role2_avatar);
    }
}
