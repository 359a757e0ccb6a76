package com.talrivan.newaction.userinfo.view;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.talrivan.newaction.R;
import com.talrivan.newaction.base.BaseView;
import com.talrivan.newaction.userinfo.viewmodel.UserBadReportViewModel;

public class UserBadReportView extends BaseView {
    private final EditText  et_report_reason;

    private final ImageView img_report_reason;
    private OnUserBadReportViewListener listener;
    public UserBadReportView(Context context) {
        super(context);
        et_report_reason = (EditText) findViewById(R.id.et_report_reason);
        img_report_reason = (ImageView) findViewById(R.id.img_report_reason);
        img_report_reason.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.onReportImageClick();
                }
            }
        });
    }
    public void setListener(OnUserBadReportViewListener listener){
        this.listener = listener;
    }

    public void updateReportImage(UserBadReportViewModel mViewModel) {
        loadImage(mViewModel.getReportImagePath(),img_report_reason);
    }

    public String getReportReason(){
        return et_report_reason.getText().toString().trim();
    }

    public interface OnUserBadReportViewListener{
        void onReportImageClick();
    }
}
