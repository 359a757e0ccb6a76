/*
 * First step of creating or editing a drama: it collects the name and category, then hands one
 * shared view model to the detail step. When an existing drama arrives in the intent extra, its
 * fields are copied into the view model before the layout is built. The layout is filled only
 * after the category list comes back from the server. Tapping next passes the view model to
 * DramaCreateDetailActivity, and an OK result from that screen closes this one as well.
 */
package com.talrivan.newaction.dramacreate.activity;

import android.content.Intent;
import android.os.Bundle;

import com.talrivan.newaction.R;
import com.talrivan.newaction.actiontags.datamodel.ActionTagVo;
import com.talrivan.newaction.api.ActionApi;
import com.talrivan.newaction.api.ActionRequestCallback;
import com.talrivan.newaction.base.BaseActivity;
import com.talrivan.newaction.commons.tools.StringUtils;
import com.talrivan.newaction.dramacreate.datamodel.DramaVo;
import com.talrivan.newaction.dramacreate.view.DramaCreateLayout;
import com.talrivan.newaction.dramacreate.viewmodel.DramaCreateViewModel;
import com.talrivan.newaction.legacy.models.CateGoryModel;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * 创建/编辑剧本 第一步：剧本名和分类
 */
public class DramaCreateActivity extends BaseActivity implements DramaCreateLayout.DramaCreateListener {

    /**
     * Intent extra key carrying the DramaVo to edit; when the extra is absent, a new drama is
     * being created.
     */
    public static final String PARAM_DRAMA_BEFORE = "param_drama_before";
    private static final int REQUEST_CODE_DETAIL = 1;

    private DramaCreateLayout view;
    private DramaCreateViewModel viewModel;
    private DramaVo dramaBefore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drama_create);
        initTitlebar(R.string.create_drama);
        // Null when the activity is started without the extra, which is the create case; the view
        // model then keeps dramaId 0 and dramaBefore null.
        dramaBefore = (DramaVo) getIntent().getSerializableExtra(PARAM_DRAMA_BEFORE);
        viewModel = new DramaCreateViewModel();
        if (dramaBefore != null) {
            // 编辑已有剧本
            viewModel.dramaBefore = dramaBefore;
            viewModel.dramaId = dramaBefore.id;
            viewModel.dramaName = dramaBefore.name;
            viewModel.dramaAvatar = dramaBefore.bg_icon;
            viewModel.dramaDesc = dramaBefore.desc;
            if (dramaBefore.tags != null) {
                for (ActionTagVo tagVo : dramaBefore.tags) {
                    // Marking each existing tag as checked makes it show as selected. The view
                    // model then holds the very same list as dramaBefore, so later check changes
                    // affect both.
                    tagVo.checked = true;
                }
                viewModel.tagVoList = dramaBefore.tags;
                viewModel.dramaTags = StringUtils.getTagsStr(dramaBefore.tags);
            }
        }
        // Created after the view model is filled, though the layout receives its data only through
        // setShow in loadCategories.
        view = new DramaCreateLayout(this);
        view.setListener(this);
        loadCategories();
    }

    private void loadCategories() {
        ActionApi.getCatagoriesnor(new ActionRequestCallback() {
            @Override
            public void onCallBackArray(JSONArray array) {
                List<CateGoryModel> list = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    CateGoryModel cateGoryModel = new CateGoryModel();
                    try {
                        cateGoryModel.initWithJsonObject(array.getJSONObject(i));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    list.add(cateGoryModel);
                }
                // setShow is called only here, so the form is filled only once categories arrive;
                // onSuccess and onFailure leave the layout as it is.
                viewModel.dramaCategory = list;
                view.setShow(viewModel, dramaBefore);
            }

            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure(int errorCode) {
            }
        });
    }

    @Override
    public void onNextBtnClick() {
        Intent intent = new Intent(this, DramaCreateDetailActivity.class);
        intent.putExtra(DramaCreateDetailActivity.PARAM_VIEW_MODEL, viewModel);
        // The request code lets onActivityResult recognise the detail step's result.
        startActivityForResult(intent, REQUEST_CODE_DETAIL);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the detail step finishes this screen; any other result leaves the
        // first step open for further edits.
        if (requestCode == REQUEST_CODE_DETAIL && resultCode == RESULT_OK) {
            // 第二步已提交，一起关闭
            finish();
        }
    }
}
