/*
 * Builds the category tabs of the drama library. It requests all categories, puts two fixed
 * entries in front of them (recommend with id 0 and like with id 99), marks one entry checked, and
 * creates one DramasLibraryFragment per entry. Each of those fragments picks its data source from
 * the cateGoryId it receives. The host must be DramaLibraryActivity, whose category_id and userid
 * fields are read here.
 */
package com.talrivan.action.fragments;

import android.support.v4.app.Fragment;

import com.talrivan.action.R;
import com.talrivan.action.activities.DramaLibraryActivity;
import com.talrivan.action.api.ActionApi;
import com.talrivan.action.base.BaseViewpagerSwipeRefreshFragment;
import com.talrivan.action.models.CateGoryModel;

import java.util.List;

import org.json.JSONArray;

public class DramasLibFragment extends BaseViewpagerSwipeRefreshFragment<CateGoryModel> {
    @Override
    protected List<CateGoryModel> getDatas(Object data) {
        // The fixed entries go in at 0 and 1, so server categories shift down by two. Names are
        // set only while attached because getString needs a context.
        List<CateGoryModel> categories=parseList((JSONArray) data,new CateGoryModel());
        CateGoryModel model=new CateGoryModel();//插入推荐分类
        model.setChecked(true);
        model.setCatagoryid(0);
        if(isAdded()) {
            model.setName(getString(R.string.recommend));
        }
        CateGoryModel model1=new CateGoryModel();//插入我喜欢分类
        model1.setChecked(false);
        model1.setCatagoryid(99);
        if(isAdded()) {
            model1.setName(getString(R.string.like));
        }
        categories.add(0,model);
        categories.add(1,model1);
        DramaLibraryActivity activity=(DramaLibraryActivity)getActivity();
        if(activity==null){
            return categories;
        }
        // Example: category_id 5 with ids [0, 99, 5, …] checks index 2, sets currenIndex to 2 and
        // unchecks recommend. If no id matches, every entry ends unchecked and currenIndex keeps
        // its old value. When category_id is 0, recommend stays the checked default.
        if(activity.category_id!=0){//指定了分类时，将选中项改为该分类
            for(int i=0;i<categories.size();i++){
                CateGoryModel model2=categories.get(i);
                if(activity.category_id==model2.getCatagoryid()){
                    currenIndex=i;
                    model2.setChecked(true);
                }else {
                    model2.setChecked(false);
                }
            }
        }
        return categories;
    }

    @Override
    protected void requestData() {
        ActionApi.getAllCategories(mHandler);
    }

    @Override
    protected Fragment[] getFragmentArray(List<CateGoryModel> datas) {
        // Tab i gets the fragment for entry i, so tab order follows list order, including the two
        // fixed entries.
        DramasLibraryFragment[] fragments=new DramasLibraryFragment[datas.size()];
        for(int i=0;i<datas.size();i++){
            CateGoryModel model=datas.get(i);
            DramasLibraryFragment dramasLibraryFragment=new DramasLibraryFragment();
            dramasLibraryFragment.cateGoryId=model.getCatagoryid();
            fragments[i]=dramasLibraryFragment;
        }
        return fragments;
    }

    @Override
    protected boolean hasSearch() {
        return true;
    }

    @Override
    protected int getUserId() {
        // Reads userid from the host activity only while attached; otherwise it falls back to the
        // base value.
        if(isAdded()){
            return ((DramaLibraryActivity)getActivity()).userid;
        }
        return super.getUserId();
    }
}
