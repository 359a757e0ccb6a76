/*
 * Holds the image path and reason of a report as plain state on top of BaseViewModel, with nothing
 * beyond getting and setting.
 */
package com.talrivan.newaction.userinfo.viewmodel;

import com.talrivan.newaction.base.BaseViewModel;

public class UserBadReportViewModel extends BaseViewModel {
    private String reportImagePath;
    private String reportReason;


    public String getReportImagePath() {
        return reportImagePath;
    }

    public void setReportImagePath(String reportImagePath) {
        this.reportImagePath = reportImagePath;
    }

    public String getReportReason() {
        return reportReason;
    }

    public void setReportReason(String reportReason) {
        this.reportReason = reportReason;
    }

}
