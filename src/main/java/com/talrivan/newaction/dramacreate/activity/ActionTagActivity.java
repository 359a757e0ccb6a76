/*
 * Lets the user pick tags of a given type. It loads the choices through TagsPresenter and returns
 * the checked tags to the caller. The intent supplies the tag type, the already checked tags and a
 * maximum count, which ActionTagView uses to show the list. The confirm button in the title bar
 * returns view.getCheckedTag() with RESULT_OK.
 */
package com.talrivan.newaction.dramacreate.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.talrivan.newaction.R;
import com.talrivan.newaction.actiontags.datamodel.ActionTagVo;
import com.talrivan.newaction.actiontags.datamodel.TagVo;
import com.talrivan.newaction.base.BaseActivity;
import com.talrivan.newaction.commons.tags.TagsPresenter;
import com.talrivan.newaction.dramacreate.view.ActionTagView;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择标签（剧本标签、剧情标签）
 */
public class ActionTagActivity extends BaseActivity {

    public static final String PARAM_TAG_TYPE = "param_tag_type";
    public static final String PARAM_CHECKED_TAGS = "param_checked_tags";
    public static final String PARAM_MAX_COUNT = "param_max_count";
    /**
     * This result key differs from PARAM_CHECKED_TAGS by one letter, so callers must read the
     * result with this constant.
     */
    public static final String RESULT_CHECKED_TAG = "param_checked_tag";

    private ActionTagView view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_action_tag);
        initTitlebar(R.string.please_choose_tag);
        int tagType = getIntent().getIntExtra(PARAM_TAG_TYPE, 0);
        // The extra must be an ArrayList of ActionTagVo; when it is absent, null is passed on to
        // the view.
        final ArrayList<ActionTagVo> checkedTags = (ArrayList<ActionTagVo>) getIntent().getSerializableExtra(PARAM_CHECKED_TAGS);
        // The limit is ten tags when the caller gives none.
        final int maxCount = getIntent().getIntExtra(PARAM_MAX_COUNT, 10);
        view = new ActionTagView(this);
        initRightTitle(R.string.sure, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra(RESULT_CHECKED_TAG, view.getCheckedTag());
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        new TagsPresenter(this).getTags(tagType, new TagsPresenter.TagGetListener() {
            @Override
            public void onGetTagSuccess(List<TagVo> tagVos) {
                // A null tag list becomes an empty list before display.
                view.setShowRV(tagVos == null ? new ArrayList<TagVo>() : tagVos, checkedTags, maxCount);
            }
        });
    }
}
