/*
 * Fetches tags through ActionApi.getTags, parses the response into TagsDataVo via ModelCallback,
 * and gives the caller only the list that matches the requested type.
 */
package com.talrivan.newaction.commons.tags;

import com.google.gson.reflect.TypeToken;
import com.talrivan.newaction.actiontags.datamodel.TagVo;
import com.talrivan.newaction.api.ActionApi;
import com.talrivan.newaction.appstart.callback.ModelCallback;
import com.talrivan.newaction.base.BaseActivity;
import com.talrivan.newaction.base.BaseEnums;
import com.talrivan.newaction.base.BasePresenter;
import com.talrivan.newaction.dramacreate.datamodel.TagsDataVo;

import java.util.List;

/**
 * 按类型取标签
 */
public class TagsPresenter extends BasePresenter {

    public TagsPresenter(BaseActivity activity) {
        super(activity);
    }

    /**
     * @param tagType 见 {@link BaseEnums.TagType}
     */
    public void getTags(final int tagType, final TagGetListener listener) {
        // The TypeToken tells ModelCallback which class to parse the response into.
        ActionApi.getTags(tagType, new ModelCallback<TagsDataVo>(mActivity, new TypeToken<TagsDataVo>() {
        }.getType()) {
            @Override
            public void onResponse(TagsDataVo tagsDataVo) {
                // The listener must be non-null. It receives the selected list, which may itself
                // be null if the response lacked that field.
                listener.onGetTagSuccess(getTagsOfType(tagsDataVo, tagType));
            }
        });
    }

    /**
     * 取出这一类标签：剧本 actiontags，剧情 plottags，用户 membertags，对戏 playtags
     */
    private List<TagVo> getTagsOfType(TagsDataVo tagsDataVo, int tagType) {
        // Any type other than the first three, including an unknown one, falls through to
        // playtags.
        if (tagType == BaseEnums.TagType.剧本标签.type) {
            return tagsDataVo.actiontags;
        } else if (tagType == BaseEnums.TagType.剧情标签.type) {
            return tagsDataVo.plottags;
        } else if (tagType == BaseEnums.TagType.用户标签.type) {
            return tagsDataVo.membertags;
        } else {
            return tagsDataVo.playtags;
        }
    }

    public interface TagGetListener {
        void onGetTagSuccess(List<TagVo> tagVos);
    }
}
