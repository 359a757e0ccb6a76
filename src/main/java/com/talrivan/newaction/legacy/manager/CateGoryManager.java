/*
 * Holds the category list, loading it lazily from ActionUserInfoDb on first read and letting
 * callers replace it.
 */
package com.talrivan.newaction.legacy.manager;

import android.content.Context;

import com.talrivan.newaction.legacy.models.CateGoryModel;

import java.util.List;

public class CateGoryManager extends BaseManager {

    List<CateGoryModel> cateGoryModels;

    public CateGoryManager(Context context) {
        super(context);
    }

    @Override
    protected void init() {
    }

    public List<CateGoryModel> getCateGoryModels() {
        // Only a null list triggers the load, so an empty list is kept, and setting null forces a
        // reload on the next read.
        if (cateGoryModels==null) {
            //从数据库读取分类
            cateGoryModels=ActionUserInfoDb.getInstance().getCategory();
        }
        return cateGoryModels;
    }

    public void setCateGoryModels(List<CateGoryModel> cateGoryModels) {
        this.cateGoryModels = cateGoryModels;
    }
}
