/*
 * Sets up the role-choosing popup, with a category list and a role list. Each list is owned here
 * and passed by reference to its adapter, so every update clears and refills the list and then
 * notifies the adapter. One listener is shared by both adapters. The category list always starts
 * with two fixed entries, and the role list shows whichever role set was pushed last. Tapping the
 * search bar enters search mode with search type 2 inside the root view.
 */
package com.talrivan.newaction.selfact.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talrivan.newaction.R;
import com.talrivan.newaction.base.BaseView;
import com.talrivan.newaction.legacy.models.CateGoryModel;
import com.talrivan.newaction.selfact.adapter.SelfActChooseRoleAdapter;
import com.talrivan.newaction.selfact.adapter.SelfActChooseRoleCategoryAdapter;
import com.talrivan.newaction.selfact.vo.SelfActChooseRoleVo;
import com.talrivan.newaction.utils.ActionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 *  选择角色弹窗自定义view
 */
public class SelfActChooseRoleView extends BaseView {

    private Context context;

    private final RecyclerView rv_category_list;
    private final List<CateGoryModel> roleCategoryVoList;
    private final SelfActChooseRoleCategoryAdapter roleCategoryAdapter;


    private final RecyclerView rv_role_list;
    private final List<SelfActChooseRoleVo> roleVoList;
    private final SelfActChooseRoleAdapter roleListAdapter;

    public SelfActChooseRoleView(Context context) {
        super(context);
        // Both RecyclerViews are found through mActivity, while the search bar and root view come
        // from BaseView's findViewById.
        rv_category_list = mActivity.findViewById(R.id.rv_category_list);
        rv_category_list.setLayoutManager(new LinearLayoutManager(context));
        roleCategoryVoList = new ArrayList<>();
        roleCategoryAdapter = new SelfActChooseRoleCategoryAdapter(context, roleCategoryVoList);
        rv_category_list.setAdapter(roleCategoryAdapter);

        rv_role_list = mActivity.findViewById(R.id.rv_role_list);
        rv_role_list.setLayoutManager(new LinearLayoutManager(context));
        roleVoList = new ArrayList<>();
        roleListAdapter = new SelfActChooseRoleAdapter(context, roleVoList);
        rv_role_list.setAdapter(roleListAdapter);

        LinearLayout search_bar_layout = (LinearLayout) findViewById(R.id.search_bar_layout);
        search_bar_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActionUtils actionUtils = new ActionUtils();
                actionUtils.setSearchType(2);
                // context here is the constructor parameter, captured by the click handler.
                actionUtils.enterSearchMode((ViewGroup) findViewById(R.id.root_view), context);
            }
        });
    }

    /**
     * The same listener goes to both adapters: the category adapter calls onCategoryChanged, and
     * the role adapter hands it to each role holder.
     */
    public void setListener(OnSelfActChooseListener listener) {
        this.roleCategoryAdapter.setListener(listener);
        this.roleListAdapter.setListener(listener);
    }

    /**
     * Rebuilds the category list as two fixed entries followed by the given ones. For example, 3
     * given categories give 5 rows, with the recent entry at index 0 and checked by default.
     */
    public void updateCategoryList(List<CateGoryModel> cateGoryModelList) {
        roleCategoryVoList.clear();

        CateGoryModel recentCategory = new CateGoryModel();
        recentCategory.setName("最近使用");
        recentCategory.setChecked(true);
        // The fixed ids -99999 and -99998 let a listener that receives these entries tell them
        // apart from the given categories.
        recentCategory.setCatagoryid(-99999);
        roleCategoryVoList.add(recentCategory);

        CateGoryModel hotCategory = new CateGoryModel();
        hotCategory.setName("热门角色");
        hotCategory.setChecked(false);
        hotCategory.setCatagoryid(-99998);
        roleCategoryVoList.add(hotCategory);

        // The given models keep their own checked flags, which are not reset here.
        roleCategoryVoList.addAll(cateGoryModelList);
        roleCategoryAdapter.notifyDataSetChanged();

        // Loading is marked as done only after the category list has been filled.
        setLoadOK();
    }

    /**
     * 更新热门角色列表展示
     * @param hotRoleList 热门角色列表
     */
    public void updateHotRoleList(List<SelfActChooseRoleVo> hotRoleList) {
        // Replaces the role list, so only one set is shown at a time: hot or recent, whichever
        // update came last.
        roleVoList.clear();
        roleVoList.addAll(hotRoleList);
        roleListAdapter.notifyDataSetChanged();
    }

    /**
     * 更新最近使用角色列表展示
     * @param hotRoleList 最近使用角色列表
     */
    public void updateRecentRoleList(List<SelfActChooseRoleVo> hotRoleList) {
        // Same replace-and-refresh as the hot list; the parameter name is shared, but here it
        // holds recently used roles.
        roleVoList.clear();
        roleVoList.addAll(hotRoleList);
        roleListAdapter.notifyDataSetChanged();
    }

    /**
     * onRoleChecked is raised from the role rows; onCategoryChanged comes from the category
     * adapter, and only when the checked category changes.
     */
    public interface OnSelfActChooseListener {
        void onRoleChecked(SelfActChooseRoleVo selfActChooseRoleVo);

        void onCategoryChanged(CateGoryModel cateGoryModel);

    }
}
