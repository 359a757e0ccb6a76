/*
 * Drives the profile-completion screen. It reads the nickname and gender into an
 * InfoCompleteViewModel, keeps a default avatar that matches the chosen gender, fills in a random
 * nickname on request, and reports a validated submit through InfoCompleteListener. setShow or
 * setShowForThirdLogin must run before any click or gender callback, because both of those write
 * into the model they store. The userHasUploadAvator flag decides whether a gender change may
 * replace the avatar.
 */
package com.talrivan.newaction.appstart.view;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.talrivan.newaction.R;
import com.talrivan.newaction.appstart.viewmodel.InfoCompleteViewModel;
import com.talrivan.newaction.base.BaseAvatarUploadActivity;
import com.talrivan.newaction.base.BaseEnums;
import com.talrivan.newaction.base.BaseView;
import com.talrivan.newaction.commons.tools.StringUtils;
import com.talrivan.newaction.commons.tools.ToastUtils;
import com.talrivan.newaction.commons.tools.ValidateStringUtils;
import com.talrivan.newaction.commons.widgets.ActionInputEditTextWithLabel;
import com.talrivan.newaction.legacy.manager.ActionInitManger;
import com.talrivan.newaction.legacy.message.utils.FilesUploadUtil;

import java.util.List;
import java.util.Random;

public class InfoCompleteView extends BaseView implements ActionInputEditTextWithLabel.OnGenderCheckedListener {

    /**
     * Field initializers run after super(context) returns, so these lookups rely on BaseView's
     * constructor having already set mActivity.
     */
    private final ActionInputEditTextWithLabel layout_gender = mActivity.findViewById(R.id.layout_gender);
    private final ActionInputEditTextWithLabel layout_nickname = mActivity.findViewById(R.id.layout_nickname);
    private final Button begin_act = mActivity.findViewById(R.id.begin_act);
    private final ImageView img_avatar = mActivity.findViewById(R.id.img_avatar);
    private InfoCompleteViewModel mViewModel;
    private InfoCompleteListener listener;
    /**
     * When true, onGenderChecked leaves both the avatar image and the model's avatar URL
     * untouched. setShowForThirdLogin sets it from whether a third-party avatar exists.
     */
    public boolean userHasUploadAvator;

    private static final String avatar_m = "https://assets.example/icon_male.png";
    private static final String avatar_fem = "https://assets.example/icon_female.png";

    public InfoCompleteView(Context context) {
        super(context);

        // The view itself handles all three clicks and routes them in onClick by the identity of
        // the clicked view.
        begin_act.setOnClickListener(this);
        img_avatar.setOnClickListener(this);

        layout_gender.setOnGenderCheckedListener(this);
        layout_nickname.right_text.setOnClickListener(this);
    }

    public void setShow(InfoCompleteViewModel viewModel) {
        // The model is stored before setCheckedGender, so any gender callback that call triggers
        // writes into this model.
        mViewModel = viewModel;
        layout_gender.setCheckedGender();
    }

    public void setListener(InfoCompleteListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // With no listener every click is ignored, including the avatar picker and the random-name
        // button, not only submit.
        if (listener == null)
            return;

        if (v == begin_act) {

            // Current input is copied into the model before validation, so the model holds it even
            // when the check fails and nothing is sent.
            mViewModel.gender = layout_gender.getGender();
            mViewModel.nickname = layout_nickname.getText();

            //数据校验
            if (ValidateStringUtils.validateInfoCompleteOk(mViewModel.nickname, mViewModel.gender))
                listener.onBeginActBtnClick();

        } else if (v == img_avatar) {

            //上传头像
            if (mActivity instanceof BaseAvatarUploadActivity)
                ((BaseAvatarUploadActivity) mActivity).selectAvatar(FilesUploadUtil.FileType.用户图片.type);

        } else if (v == layout_nickname.right_text) {

            //随机昵称
            randomName();

        }
    }

    @Override
    public void onGenderChecked(int gender) {
        // The gender is recorded before the early return, so the model stays current even when a
        // user-chosen avatar blocks the image swap.
        mViewModel.gender = gender;
        if (userHasUploadAvator)
            return;

        // Any value other than Gender.男 falls to the female icon and URL, so the shown drawable
        // and the model's avatar URL change together.
        if (gender == BaseEnums.Gender.男.gender) {
            img_avatar.setImageResource(R.drawable.icon_male);
            mViewModel.avatar = avatar_m;
        } else {
            img_avatar.setImageResource(R.drawable.icon_female);
            mViewModel.avatar = avatar_fem;
        }
    }

    /**
     * Shows a remote avatar with icon_default while it loads. It does not touch mViewModel.avatar
     * or userHasUploadAvator, so callers keep those in step themselves.
     */
    public void setAvatar(String url) {
        Glide.with(mContext).load(url).apply(new RequestOptions()
                .placeholder(R.drawable.icon_default).dontAnimate()).into(img_avatar);
    }

    public void setShowForThirdLogin(InfoCompleteViewModel viewModel) {
        mViewModel = viewModel;

        // A non-empty third-party avatar counts as user-chosen, so later gender clicks will not
        // overwrite it with a default icon.
        userHasUploadAvator = !StringUtils.isEmpty(viewModel.avatar);
        Glide.with(mContext).load(viewModel.avatar).apply(new RequestOptions().dontAnimate()).into(img_avatar);

        // Any gender other than Gender.男, including an unset one, ticks the girl option.
        if (mViewModel.gender == BaseEnums.Gender.男.gender)
            layout_gender.onCheckedBoy();
        else
            layout_gender.onCheckedGirl();

        layout_nickname.edit_text.setText(mViewModel.nickname);
        // Moves the cursor to the end of the prefilled nickname so typing continues after it.
        layout_nickname.edit_text.setSelection(layout_nickname.edit_text.getText().toString().length());
    }

    public interface InfoCompleteListener {
        void onBeginActBtnClick();
    }

    private void randomName() {
        // Random names are drawn per gender, so without one of the two valid genders a toast asks
        // the user to pick one first.
        if (mViewModel.gender != BaseEnums.Gender.男.gender
                && mViewModel.gender != BaseEnums.Gender.女.gender) {
            ToastUtils.makeToast(R.string.please_check_gender);
            return;
        }
        List<String> name_male;
        List<String> adj_male;
        String name;
        String adj;
        if (mViewModel.gender == BaseEnums.Gender.男.gender) {
            name_male = ActionInitManger.getInstance().nameRandomManager.getName_male();
            adj_male = ActionInitManger.getInstance().nameRandomManager.getAdj_male();
            // nextInt needs a positive bound, so the name manager's name and adjective lists must
            // be non-empty here.
            int index_name = new Random().nextInt(name_male.size());
            int index_adj = new Random().nextInt(adj_male.size());
            name = name_male.get(index_name);
            adj = adj_male.get(index_adj);
        } else {
            name_male = ActionInitManger.getInstance().nameRandomManager.getName_fem();
            adj_male = ActionInitManger.getInstance().nameRandomManager.getAdj_fem();
            int index_name = new Random().nextInt(name_male.size());
            int index_adj = new Random().nextInt(adj_male.size());
            name = name_male.get(index_name);
            adj = adj_male.get(index_adj);
        }
        // The chosen name loses its first character. For example, adjective A, separator string S
        // and name XYZ give the field ASYZ.
        String nickname = adj + mActivity.getString(R.string.s) + name.substring(1);
        layout_nickname.edit_text.setText(nickname);
        layout_nickname.edit_text.setSelection(layout_nickname.edit_text.getText().toString().length());
    }


}
