/*
 * Collects a report reason of up to 200 characters and submits it with ActionApi.badReport for the
 * target set by setShow. Callers set the prompt with setReportHint, then call setShow, which
 * stores the report type and target id and shows the dialog. The send button calls report, which
 * checks the text, disables the button during the request and re-enables it only on failure.
 */
package com.talrivan.newaction.dialog;

import android.app.Activity;
import android.text.InputFilter;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.talrivan.newaction.ActionApplication;
import com.talrivan.newaction.R;
import com.talrivan.newaction.api.ActionApi;
import com.talrivan.newaction.api.ActionRequestCallback;
import com.talrivan.newaction.widget.dialog.ActionBaseDialog;

/**
 * 举报弹框：填写举报理由后提交（剧本、用户故事、自戏）
 */
public class ReportDramaDialog extends ActionBaseDialog {

    private EditText editText;
    private TextView sub_title;
    private TextView send_report;

    private int reportType;
    private int targetId;

    public ReportDramaDialog(Activity activity) {
        super(activity);
        // Clearing these window flags lets the input take focus and the soft keyboard appear.
        // SOFT_INPUT_STATE_VISIBLE asks for the keyboard when the dialog opens.
        dlg.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dlg.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    @Override
    protected int setContentView() {
        // Reuses the add-drama dialog layout; initViews retitles it and renames its send button.
        return R.layout.dialog_add_drama;
    }

    @Override
    protected void initViews(Window win) {
        editText = (EditText) win.findViewById(R.id.edittext);
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(200)});
        TextView title = (TextView) win.findViewById(R.id.title);
        title.setText(R.string.bad_report);
        sub_title = (TextView) win.findViewById(R.id.sub_title);

        TextView cancel_send = (TextView) win.findViewById(R.id.cancel_send);
        send_report = (TextView) win.findViewById(R.id.send_drama);
        send_report.setText(R.string.submit);
        cancel_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dissMiss();
            }
        });
        send_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                report();
            }
        });
    }

    /**
     * 设置举报理由的提示语
     */
    public ReportDramaDialog setReportHint(int stringRes) {
        // Needs initViews to have assigned sub_title and editText. The same text also serves as
        // the empty-input toast in report.
        sub_title.setText(stringRes);
        editText.setHint(stringRes);
        return this;
    }

    /**
     * @param reportType 举报类型，见 ActionConstant.ReportType
     * @param targetId   被举报的剧本 / 故事 / 自戏 的 id
     */
    public void setShow(int reportType, int targetId) {
        this.reportType = reportType;
        this.targetId = targetId;
        show();
    }

    private void report() {
        String message = editText.getText().toString().trim();
        if (message.length() == 0) {
            // Empty or whitespace-only text shows the prompt set by setReportHint and sends
            // nothing.
            ActionApplication.getInstance().showToast(sub_title.getText().toString());
            return;
        }
        // Disabled so a second tap cannot send a duplicate report while the request is pending.
        send_report.setEnabled(false);
        ActionApi.badReport(reportType, targetId, message, new ActionRequestCallback() {
            @Override
            public void onSuccess() {
                ActionApplication.getInstance().showToast("举报成功，我们会尽快处理");
                dissMiss();
            }

            @Override
            public void onFailure(int errorCode) {
                // Only a failure re-enables the button, letting the user retry; errorCode is not
                // used.
                send_report.setEnabled(true);
            }
        });
    }
}
