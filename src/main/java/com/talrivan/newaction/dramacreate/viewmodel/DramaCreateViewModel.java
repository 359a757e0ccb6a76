/*
 * Data shared by the two drama-creation steps: name, cover, description, tags and the full
 * category list with its selection state. The category getters work out the selection from that
 * list on every call instead of storing it.
 */
package com.talrivan.newaction.dramacreate.viewmodel;

import com.talrivan.newaction.actiontags.datamodel.ActionTagVo;
import com.talrivan.newaction.base.BaseViewModel;
import com.talrivan.newaction.dramacreate.datamodel.DramaVo;
import com.talrivan.newaction.legacy.models.CateGoryModel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 创建/编辑剧本两步之间传递的数据
 */
public class DramaCreateViewModel extends BaseViewModel {

    /**
     * 编辑已有剧本时是它的 id，新建时为 0
     */
    public int dramaId;
    public String dramaName;
    public String dramaAvatar;
    public String dramaDesc;
    /**
     * 选中的标签拼成的文字
     */
    public String dramaTags;
    /**
     * 编辑前的剧本，新建时为 null
     */
    public DramaVo dramaBefore;
    /**
     * 全部分类，选中的 isChecked() 为 true
     */
    public List<CateGoryModel> dramaCategory = new ArrayList<>();
    /**
     * 选中的标签
     */
    public ArrayList<ActionTagVo> tagVoList = new ArrayList<>();

    /**
     * 选中的分类（剧本只选一个分类）的 id，没选时为 0
     */
    public int getCheckedCategoryId() {
        Collection<CateGoryModel> checked = getCheckedCategorys();
        // Returns the first checked category in list order; when none is checked the result is 0,
        // the same value as "no selection".
        return checked.isEmpty() ? 0 : checked.iterator().next().getCatagoryid();
    }

    public Collection<CateGoryModel> getCheckedCategorys() {
        // A fresh list is built on each call, so changing it leaves dramaCategory alone, although
        // the elements are the same objects.
        List<CateGoryModel> checked = new ArrayList<>();
        for (CateGoryModel category : dramaCategory) {
            if (category.isChecked()) {
                checked.add(category);
            }
        }
        return checked;
    }
}
