/*
 * Drives the first drama-creation screen: a name field capped at 24 characters, a category picker
 * and a next button. setShow binds a DramaCreateViewModel, restoring the name and pre-checking the
 * category of an earlier drama. onClick validates the input, writes the trimmed name back into
 * that view model and only then calls the listener, so setShow must run before the button is
 * pressed.
 */
package com.talrivan.newaction.dramacreate.view;

import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.talrivan.newaction.R;
import com.talrivan.newaction.base.BaseView;
import com.talrivan.newaction.commons.tools.StringUtils;
import com.talrivan.newaction.commons.tools.ToastUtils;
import com.talrivan.newaction.commons.tools.ValidateStringUtils;
import com.talrivan.newaction.commons.widgets.TagViewGroup;
import com.talrivan.newaction.dramacreate.activity.DramaCreateActivity;
import com.talrivan.newaction.dramacreate.datamodel.DramaVo;
import com.talrivan.newaction.dramacreate.viewmodel.DramaCreateViewModel;
import com.talrivan.newaction.legacy.models.CateGoryModel;

public class DramaCreateLayout extends BaseView {

    private final TagViewGroup view_tags;
    private DramaCreateListener listener;
    private DramaCreateViewModel mViewModel;
    private final Button btn_next;
    private final EditText et_drama_name;
    private final TextView tv_category_desc;

    public DramaCreateLayout(DramaCreateActivity activity) {
        super(activity);
        view_tags = (TagViewGroup) mActivity.findViewById(R.id.view_drama_tags);
        btn_next = (Button) mActivity.findViewById(R.id.btn_next);
        et_drama_name = (EditText) mActivity.findViewById(R.id.et_drama_name);
        tv_category_desc = (TextView) findViewById(R.id.tv_category_desc);
        et_drama_name.setFilters(new InputFilter[]{new InputFilter.LengthFilter(24)});
        btn_next.setOnClickListener(this);
    }

    public void setListener(DramaCreateListener listener) {
        this.listener = listener;
    }


    /**
     * dramaBefore may be null for a new drama; otherwise every category whose id equals its
     * catagory_id is marked checked before the categories are rendered.
     */
    public void setShow(DramaCreateViewModel dtGson,DramaVo dramaBefore) {
        mViewModel = dtGson;
        // The category description stays hidden until a category is checked, at which point the
        // listener shows that category's remark.
        tv_category_desc.setVisibility(View.GONE);
        if (dramaBefore != null){
            for (CateGoryModel category : mViewModel.dramaCategory) {
                if (category.getCatagoryid() == dramaBefore.catagory_id){
                    category.setChecked(true);
                }
            }
        }

        if (StringUtils.isNotEmpty(mViewModel.dramaName)) {
            et_drama_name.setText(mViewModel.dramaName);
            // Places the cursor after the restored name so typing continues at its end.
            et_drama_name.setSelection(et_drama_name.getText().toString().length());
        }
        view_tags.setOnCategoryListener(new TagViewGroup.OnCategoryListener() {
            @Override
            public void onChecked(CateGoryModel tagVo) {
                tv_category_desc.setVisibility(View.VISIBLE);
                tv_category_desc.setText(tagVo.getRemark());
            }
        });
        view_tags.setShowCategorys(mViewModel.dramaCategory, 1);


    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Without a listener the button does nothing, not even validation.
        if (listener == null) {
            return;
        }
        if (v == btn_next) {
            // The untrimmed text is validated, while the trimmed text is what gets stored below.
            if (!ValidateStringUtils.validateDramaNameOk(et_drama_name.getText().toString())) {
                return;
            }
            if (view_tags.getCheckedCategorySize() < 1) {
                ToastUtils.makeToast(R.string.please_check_at_least_one_categoty);
                return;
            }

            // The name goes into the shared view model before onNextBtnClick is called, so the
            // listener can read it from there.
            mViewModel.dramaName = et_drama_name.getText().toString().trim();
            listener.onNextBtnClick();
        }
    }

    public interface DramaCreateListener {
        void onNextBtnClick();
    }
}
