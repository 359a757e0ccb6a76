/*
 * Shows the drama categories in a grid. onCreate starts the category request, builds the grid and
 * its adapter, and puts a search bar above the grid. parseData turns a JSONArray response into
 * CateGoryModel objects, and refreshUi swaps them into the adapter. Tapping a cell opens
 * DramaLibraryActivity limited to that category, passing the extras that activity reads.
 */
package com.talrivan.newaction.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.talrivan.newaction.R;
import com.talrivan.newaction.api.ActionApi;
import com.talrivan.newaction.base.BaseActivity;
import com.talrivan.newaction.legacy.adapters.CategoryGridAdapter;
import com.talrivan.newaction.legacy.models.CateGoryModel;
import com.talrivan.newaction.utils.ActionUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 剧本的分类大厅
 *
 */
public class DramaCategoryActivity extends BaseActivity {
    private GridView category_grid;
    private CategoryGridAdapter adapter;
    private List<CateGoryModel> cateGoryModelList;
    private LinearLayout grid_parent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drama_category);
        initTitlebar(R.string.category);
        // The request starts before the adapter is created below, so refreshUi, which uses
        // adapter, must not run until onCreate has returned.
        requestData();
        grid_parent = (LinearLayout) findViewById(R.id.grid_parent);
        category_grid = (GridView) findViewById(R.id.category_grid);
        adapter = new CategoryGridAdapter(DramaCategoryActivity.this, R.layout.dramas_category_item);
        category_grid.setAdapter(adapter);
        category_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item at the tapped position is a CateGoryModel built in parseData. Its name
                // and id travel as extras, and only_library true makes DramaLibraryActivity show a
                // single library page filtered by category_id.
                CateGoryModel cateGoryModel = (CateGoryModel) parent.getItemAtPosition(position);
                Intent intent = new Intent(DramaCategoryActivity.this, DramaLibraryActivity.class);
                intent.putExtra("only_library", true);
                intent.putExtra("category_name", cateGoryModel.getName());
                intent.putExtra("category_id", cateGoryModel.getCatagoryid());
                startActivity(intent);
            }
        });
        addSearchBar();
    }

    /**
     * Needs grid_parent already looked up, which is why onCreate calls it last. Index 0 puts the
     * bar ahead of the grid inside grid_parent. Inflating without a parent drops the layout params
     * on the bar's root element.
     */
    private void addSearchBar() {
        ActionUtils actionUtils = new ActionUtils();
        final RelativeLayout rootView = (RelativeLayout) findViewById(R.id.root_view);
        View search_bar = LayoutInflater.from(DramaCategoryActivity.this).inflate(R.layout.search_bar, null, false);
        LinearLayout search_bar_layout = (LinearLayout) search_bar.findViewById(R.id.search_bar_layout);
        search_bar_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener captures actionUtils and rootView, so both must stay effectively
                // final. It hands enterSearchMode the whole root_view, not the bar.
                actionUtils.enterSearchMode(rootView, DramaCategoryActivity.this);
            }
        });
        grid_parent.addView(search_bar, 0);
    }


    @Override
    protected void requestData() {
        ActionApi.getAllCategories(mHandler);
    }

    @Override
    protected void refreshUi() {
        // Clearing first makes each refresh replace the grid contents instead of appending to
        // items from an earlier response.
        adapter.clear();
        adapter.addItemList(cateGoryModelList);
    }

    @Override
    protected void parseData(Object object) {
        // A new list on each call, so a repeated response never duplicates categories. The object
        // must be a JSONArray or the cast throws; a 3-element array gives 3 models in array order.
        cateGoryModelList = new ArrayList<>();
        JSONArray result = (JSONArray) object;
        for (int i = 0; i < result.length(); i++) {
            CateGoryModel cateGoryModel = new CateGoryModel();
            try {
                cateGoryModel.initWithJsonObject(result.getJSONObject(i));
            } catch (JSONException e) {
                // A bad element is reported, but its partly filled model is still added below, so
                // the list size always equals result.length().
                MobclickAgent.reportError(DramaCategoryActivity.this, e);
                e.printStackTrace();
            }
            cateGoryModelList.add(cateGoryModel);
        }
    }
}
