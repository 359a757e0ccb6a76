/*
 * Shows a grid of drama categories requested through ActionApi and opens the drama library
 * filtered to the tapped category. onCreate sends the request through mHandler and then wires the
 * grid and its adapter. parseData turns the returned JSON array into cateGoryModelList, and
 * refreshUi puts that list into the adapter. A search bar sits above the grid, and tapping it
 * enters search mode over the root layout.
 */
package com.talrivan.action.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.talrivan.action.R;
import com.talrivan.action.adapters.CategoryGridAdapter;
import com.talrivan.action.api.ActionApi;
import com.talrivan.action.base.BaseActivity;
import com.talrivan.action.models.CateGoryModel;
import com.talrivan.action.utils.ActionUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class DramaCategoryActivity extends BaseActivity {

    private GridView category_grid;
    private LinearLayout grid_parent;
    private List<CateGoryModel> cateGoryModelList;
    private CategoryGridAdapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drama_category);
        initTitlebar(R.string.category);
        requestData();
        grid_parent=(LinearLayout)findViewById(R.id.grid_parent);
        category_grid = (GridView) findViewById(R.id.category_grid);
        // refreshUi clears and refills this adapter, so the adapter must be assigned before any
        // category data is applied.
        category_grid.setAdapter(adapter = new CategoryGridAdapter(this, R.layout.dramas_category_item));
        category_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item at the tapped position is a CateGoryModel. Its name and id go to
                // DramaLibraryActivity, where only_library selects the single-tab library view and
                // a non-zero category_id makes the name the analytics label.
                CateGoryModel model = (CateGoryModel) parent.getItemAtPosition(position);
                Intent intent = new Intent(DramaCategoryActivity.this, DramaLibraryActivity.class);
                intent.putExtra("only_library", true);
                intent.putExtra("category_name", model.getName());
                intent.putExtra("category_id", model.getCatagoryid());
                startActivity(intent);
            }
        });
        // Must run after the grid_parent lookup, because addSearchBar inserts into that layout.
        addSearchBar();

    }
    private void addSearchBar(){
        final ActionUtils actionUtils=new ActionUtils();
        final RelativeLayout  rootView=(RelativeLayout)findViewById(R.id.root_view);
        View searchView=LayoutInflater.from(this).inflate(R.layout.search_bar,null,false);
       LinearLayout search_bar_layout= (LinearLayout)searchView.findViewById(R.id.search_bar_layout);
        search_bar_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionUtils.enterSearchMode(rootView,DramaCategoryActivity.this);
            }
        });
        // Index 0 puts the search bar above the grid inside grid_parent.
        grid_parent.addView(searchView,0);
    }
    @Override
    protected void requestData() {
        ActionApi.getAllCategories(mHandler);
    }

    @Override
    protected void refreshUi() {
        // Clearing first keeps a repeated response from duplicating categories. cateGoryModelList
        // must already have been built by parseData.
        adapter.clear();
        adapter.addItem(cateGoryModelList);
    }

    @Override
    protected void parseData(Object object) {
        // Each response gets a fresh list, so old categories never carry over.
        cateGoryModelList = new ArrayList<CateGoryModel>();
        JSONArray array = (JSONArray) object;
        for (int i = 0; i < array.length(); i++) {
            CateGoryModel model = new CateGoryModel();
            try {
                model.initWithJsonObject(array.getJSONObject(i));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            cateGoryModelList.add(model);
        }
    }
}
