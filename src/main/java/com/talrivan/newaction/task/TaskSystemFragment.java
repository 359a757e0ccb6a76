/*
 * Swipe-refresh list of tasks. requestData asks ActionApi for the task list through the base class
 * handler, and the JSON response is parsed into TaskModel rows that ActionTasksAdapter displays. A
 * list header shows the total count. totalCount and tvCount are shared between parsing and header
 * creation, so the header ends up showing the latest count whichever of the two runs first.
 */
package com.talrivan.newaction.task;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talrivan.newaction.R;
import com.talrivan.newaction.api.ActionApi;
import com.talrivan.newaction.base.BaseSwipeRefreshFragment;
import com.talrivan.newaction.legacy.adapters.CommonAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TaskSystemFragment extends BaseSwipeRefreshFragment<TaskModel> {

    private int totalCount;

    @Override
    protected List<TaskModel> loadDataFromJsonObjectOrJsonArray(Object responseObject) {
        JSONObject responseJsonObject = (JSONObject) responseObject;
        List<TaskModel> list = new ArrayList<>();

        try {
            // A missing or non-integer totalCount throws JSONException before the tasks are read,
            // so the method then returns the empty list created above.
            totalCount = responseJsonObject.getInt("totalCount");
            // tvCount stays null until addHeaderView has run, so the count is also kept in
            // totalCount for the header to pick up later.
            if (tvCount != null) {
                tvCount.setText(String.valueOf(totalCount));
            }
            JSONArray jsonArray = responseJsonObject.getJSONArray("tasks");
            Gson gson = new Gson();
            // Gson reads the array's JSON text into TaskModel objects by field name; an empty
            // tasks array gives an empty list.
            list = gson.fromJson(String.valueOf(jsonArray), new TypeToken<List<TaskModel>>() {
            }.getType());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return list;
    }

    @Override
    public CommonAdapter<TaskModel> getAdapter() {
        return new ActionTasksAdapter(getContext(), R.layout.item_action_tasks);
    }

    @Override
    public void onItemClick(int position, TaskModel data) {
    }

    @Override
    protected void requestData() {
        ActionApi.getTasks(mHandler);
    }

    @Override
    protected void addHeaderView() {
        View headView = LayoutInflater.from(getContext()).inflate(R.layout.header_of_task_system, null);
        tvCount = headView.findViewById(R.id.tvCount);
        // Before any response arrives, totalCount is still 0, so the header starts by showing 0.
        tvCount.setText(String.valueOf(totalCount));
        getListView().addHeaderView(headView);
    }

    @Override
    public void onClick(View v) {
    }

    TextView tvCount;
}
