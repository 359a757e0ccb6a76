/*
 * Binds the drama-creation detail screen of a DramaCreateDetailActivity to a DramaCreateViewModel.
 * setShow must be called first: it stores the view model and fills the name, category and
 * description fields from it. Every click is routed through onClick, which starts avatar
 * selection, an image-search page or tag picking, or validates the form and calls the listener.
 * updateAvatar and updateTagShow repaint the image and tag fields when the activity hands back new
 * values.
 */
package com.talrivan.newaction.dramacreate.view;

import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.talrivan.newaction.R;
import com.talrivan.newaction.activities.ActionWebViewActivity;
import com.talrivan.newaction.base.BaseAvatarUploadActivity;
import com.talrivan.newaction.base.BaseEnums;
import com.talrivan.newaction.base.BaseView;
import com.talrivan.newaction.commons.tools.StringUtils;
import com.talrivan.newaction.commons.tools.ToastUtils;
import com.talrivan.newaction.commons.tools.ValidateStringUtils;
import com.talrivan.newaction.dramacreate.activity.ActionTagActivity;
import com.talrivan.newaction.dramacreate.activity.DramaCreateDetailActivity;
import com.talrivan.newaction.dramacreate.datamodel.DramaVo;
import com.talrivan.newaction.dramacreate.viewmodel.DramaCreateViewModel;
import com.talrivan.newaction.legacy.message.utils.FilesUploadUtil;
import com.talrivan.newaction.legacy.models.CateGoryModel;

import java.util.Iterator;

public class DramaCreateDetailView extends BaseView {

    private final TextView tv_drama_name;
    private final TextView tv_drama_category;
    private final TextView tv_drama_tags;
    private final ImageView bg_drama_icon;
    private final View bg_drama_icon_frame;

    private final TextView tv_count;
    public Button btn_finish_create;
    /**
     * While this is null, onClick returns at once, so every button on the screen does nothing.
     */
    private OnDramaCreateListener listener;
    private final EditText et_drama_desc;
    private final ImageView drama_avatar;
    private final TextView btn_search_image;
    private final UGCTipsLayout tipsLayout;
    /**
     * Stored by setShow; onClick reads it on every branch, so setShow has to run before the user
     * can click.
     */
    private DramaCreateViewModel mViewModel;
    private final ViewGroup layout_check_tags;

    public DramaCreateDetailView(DramaCreateDetailActivity activity) {
        super(activity);

        drama_avatar = (ImageView) mActivity.findViewById(R.id.drama_avatar);
        tipsLayout = new UGCTipsLayout(mActivity);
        tipsLayout.setShow(UGCTipsLayout.TipsType.剧本.type);
        tv_drama_name = (TextView) mActivity.findViewById(R.id.tv_drama_name);
        tv_drama_category = (TextView) mActivity.findViewById(R.id.tv_drama_category);
        tv_drama_tags = (TextView) mActivity.findViewById(R.id.tv_drama_tags);
        et_drama_desc = (EditText) mActivity.findViewById(R.id.et_drama_desc);
        tv_count = (TextView) mActivity.findViewById(R.id.tv_count);
        bg_drama_icon = (ImageView) mActivity.findViewById(R.id.bg_drama_icon);
        bg_drama_icon_frame = mActivity.findViewById(R.id.view_frame);
        // The 2000-character cap matches the counter text, so the counter never reads above
        // 2000/2000.
        et_drama_desc.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2000)});
        et_drama_desc.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reads the field itself, not the Editable, and writes a count such as "15/2000"
                // for 15 characters.
                String s1 = et_drama_desc.getText().toString();
                int length = s1.length();
                tv_count.setText(length + "/2000");
            }
        });
        btn_finish_create = (Button) mActivity.findViewById(R.id.btn_finish_create);
        btn_search_image = (TextView) mActivity.findViewById(R.id.btn_search_image);
        layout_check_tags = (ViewGroup) mActivity.findViewById(R.id.layout_check_tags);
        drama_avatar.setOnClickListener(this);
        btn_finish_create.setOnClickListener(this);
        btn_search_image.setOnClickListener(this);
        layout_check_tags.setOnClickListener(this);
    }

    /**
     * Fills the screen from the view model and keeps it for later clicks and validation.
     */
    public void setShow(DramaCreateViewModel dramaCreateViewModel) {
        this.mViewModel = dramaCreateViewModel;
        String tags = "";
        tv_drama_name.setText(mViewModel.dramaName);
        // Joins every checked category name with a trailing "、" after each, so categories A and B
        // build "A、B、".
        Iterator iterator = mViewModel.getCheckedCategorys().iterator();
        while (iterator.hasNext()) {
            tags += (((CateGoryModel) iterator.next()).getName() + "、");
        }
        // drop the trailing separator
        tv_drama_category.setText(tags.substring(0, tags.length() - 1));

        // Only when the view model holds a previous DramaVo are its description and background
        // image copied into the form.
        DramaVo dramaBefore = mViewModel.dramaBefore;
        if (dramaBefore != null) {
            et_drama_desc.setText(dramaBefore.desc);
            // Puts the cursor after the restored text so typing appends to it.
            et_drama_desc.setSelection(et_drama_desc.getText().toString().length());
            updateAvatar(dramaBefore.bg_icon);
        }
    }


    public void setListener(OnDramaCreateListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (listener == null) {
            return;
        }
        // Runs only when a listener is set, because the null check returns first.
        super.onClick(v);
        if (v == drama_avatar) {
            // Only an activity of type BaseAvatarUploadActivity can pick an avatar; the file key
            // is derived from the drama name before selection starts.
            if (mActivity instanceof BaseAvatarUploadActivity) {
                ((BaseAvatarUploadActivity) mActivity).setFileKey(StringUtils.createFileKey
                        (mViewModel.dramaName));
                ((BaseAvatarUploadActivity) mActivity).selectAvatar(FilesUploadUtil.FileType
                        .剧本图片.type);
            }
        } else if (v == btn_finish_create) {
            // Copies the trimmed description and tag text into the view model before the checks,
            // so those values are stored even when a check fails.
            mViewModel.dramaDesc = et_drama_desc.getText().toString().trim();
            mViewModel.dramaTags = tv_drama_tags.getText().toString().trim();
            // Checks run in a fixed order (avatar, then tags, then description), and the first
            // failure stops the chain before onFinishCreate.
            if (StringUtils.isEmpty(mViewModel.dramaAvatar)){
                ToastUtils.makeToast(R.string.drama_avatar_need);
                return;
            }
            if (!ValidateStringUtils.validateDramaTagsEmptyOk(mViewModel.dramaTags)) {
                return;
            }
            if (!ValidateStringUtils.validateDramaDescEmptyOk(mViewModel.dramaDesc)) {
                return;
            }
            listener.onFinishCreate();
        } else if (v == btn_search_image) {

            // Opens an in-app web page whose search word is the drama name, titled with the
            // search_image string.
            Intent intent = new Intent(mActivity, ActionWebViewActivity.class);
            intent.putExtra("drama_name", mViewModel.dramaName);
            intent.putExtra("url", "https://image.baidu" +
                    ".com/search/wiseala?tn=wiseala&active=1&ie=utf8&from=index&fmpage=index&pos" +
                    "=top&word=" + mViewModel.dramaName + "#!search");
            intent.putExtra("title", mActivity.getString(R.string.search_image));
            mActivity.startActivity(intent);

        } else if (v == layout_check_tags) {
            Intent intent = new Intent(mActivity, ActionTagActivity.class);
            // Previously chosen tags are passed only when the list exists and is not empty, so the
            // picker opens with nothing preselected otherwise.
            if (mViewModel.tagVoList != null && !mViewModel.tagVoList.isEmpty()) {
                intent.putExtra("param_checked_tags", mViewModel.tagVoList);
            }
            intent.putExtra("param_tag_type", BaseEnums.TagType.剧本标签.type);
            // The tag picker is told to allow at most 10 tags.
            intent.putExtra("param_max_count", 10);
            // The picked tags come back to the activity under REQUEST_CODE_TAGS, not to this view.
            mActivity.startActivityForResult(intent, DramaCreateDetailActivity.REQUEST_CODE_TAGS);
        }
    }

    /**
     * Shows the background image and its frame, and loads the same URL twice: once into the large
     * background with a loading placeholder and once into the avatar with the default icon.
     */
    public void updateAvatar(String fileUrl) {
        bg_drama_icon.setVisibility(View.VISIBLE);
        Glide.with(mActivity).load(fileUrl).apply(new RequestOptions().placeholder(R.drawable
                .bg_loading_big_image).dontAnimate()).into(bg_drama_icon);
        bg_drama_icon_frame.setVisibility(View.VISIBLE);
        Glide.with(mActivity).load(fileUrl).apply(new RequestOptions().placeholder(R.drawable
                .icon_default).dontAnimate()).into(drama_avatar);
    }

    /**
     * Shows the view model's tag text; the finish button later reads the tags back from this
     * TextView.
     */
    public void updateTagShow(DramaCreateViewModel mViewModel) {
        tv_drama_tags.setText(mViewModel.dramaTags);
    }

    /**
     * Called only after the avatar, tag and description checks in onClick all pass.
     */
    public interface OnDramaCreateListener {
        void onFinishCreate();
    }
}
