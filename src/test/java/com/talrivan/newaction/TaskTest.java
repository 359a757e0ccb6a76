/*
 * Checks the task screen for user 3. Adapter position 0 is a header showing the total growth
 * value, and the tasks follow from position 1. row() builds task rows by position and picks one by
 * its title. A finished task shows an enabled "已完成" button and an unfinished one a disabled "未完成"
 * button.
 */
package com.talrivan.newaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.talrivan.newaction.task.TaskSystemActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TaskTest extends AppTestSupport {

    /** 任务：用户 3 只关注过人，“关注一位戏友”已完成，成长值合计 2，其余未完成 */
    @Test
    public void tasksShowDoneStateAndGrowth() {
        signInAs("token-user-3", "im100003");
        TaskSystemActivity tasks = open(TaskSystemActivity.class, new Intent());
        ListView list = tasks.findViewById(R.id.listview);
        // At least four items means the header plus the tasks have loaded, so the checks below
        // have rows to read.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 4);
        // The header view is built straight from the adapter, so no layout pass of the ListView is
        // needed.
        TextView total = list.getAdapter().getView(0, null, list).findViewById(R.id.tvCount);
        assertEquals("2", total.getText().toString());

        View follow = row(list, "关注一位戏友");
        assertEquals("关注你喜欢的戏友，成长值+2", ((TextView) follow.findViewById(R.id.tv_task_desc)).getText().toString());
        Button done = follow.findViewById(R.id.btn_status);
        assertEquals("已完成", done.getText().toString());
        assertTrue(done.isEnabled());
        Button notDone = row(list, "发一条动态").findViewById(R.id.btn_status);
        assertEquals("未完成", notDone.getText().toString());
        assertFalse(notDone.isEnabled());
    }

    /**
     * Starts at position 1 to skip the header. A fresh view is built for each row, and an
     * AssertionError is thrown when no title matches.
     */
    private static View row(ListView list, String title) {
        for (int i = 1; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            TextView name = row.findViewById(R.id.tv_task_name);
            // contentEquals compares against the CharSequence from getText without converting it
            // to a String first.
            if (name != null && title.contentEquals(name.getText())) {
                return row;
            }
        }
        throw new AssertionError("no task " + title);
    }
}
