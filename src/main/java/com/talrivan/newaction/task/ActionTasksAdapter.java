/*
 * Renders task rows with the task name, the description plus its growth bonus, and a status
 * button. Tasks without a schema get a passive label that cannot be tapped through, while tasks
 * with a schema open that URI through an ACTION_VIEW intent.
 */
package com.talrivan.newaction.task;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Button;

import com.talrivan.newaction.R;
import com.talrivan.newaction.legacy.adapters.CommonAdapter;
import com.talrivan.newaction.widget.ViewHolder;

public class ActionTasksAdapter extends CommonAdapter<TaskModel> {

    public ActionTasksAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, final TaskModel model) {
        holder.setText(R.id.tv_task_name, model.title);
        holder.setText(R.id.tv_task_desc, model.description + "，成长值+" + model.addCount);
        Button button = (Button) holder.getView(R.id.btn_status);
        // Clearing the listener matters because list rows are recycled, and a row that last showed
        // a task with a schema would otherwise keep that task's click handler.
        if (TextUtils.isEmpty(model.schema)) {
            button.setOnClickListener(null);
            if (model.status == 1) {
                button.setText("已完成");
                button.setEnabled(true);
            } else {
                button.setText("未完成");
                // An unfinished task with nothing to open is shown disabled.
                button.setEnabled(false);
            }
        } else {
            if (model.status == 1) {
                button.setText("已完成");
                button.setClickable(false);
                button.setEnabled(true);
            } else {
                // Only this branch labels the button as an action to go and complete the task.
                button.setText("去完成");
                button.setClickable(true);
                button.setEnabled(true);
            }

            // The handler is attached for both statuses; startActivity throws
            // ActivityNotFoundException if no app can handle the parsed URI.
            button.setOnClickListener(v -> {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(model.schema));
                mContext.startActivity(intent);
            });
        }
    }
}
