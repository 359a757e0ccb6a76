/*
 * Holds state for the detail screen: the loaded SelfActDetailVo and the comment last picked by the
 * user. Both are plain fields with no change notification, and each stays null until its setter
 * runs.
 */
package com.talrivan.newaction.userstory.viewmodel;

import com.talrivan.newaction.base.BaseViewModel;
import com.talrivan.newaction.userstory.SelfActComment;
import com.talrivan.newaction.userstory.SelfActDetailVo;

public class SelfActDetailViewModel extends BaseViewModel {
    private SelfActDetailVo selfActDetailVo;
    private SelfActComment currentCheckedComment;

    public SelfActDetailVo getSelfActDetailVo() {
        return selfActDetailVo;
    }

    public void setSelfActDetailVo(SelfActDetailVo selfActDetailVo) {
        this.selfActDetailVo = selfActDetailVo;
    }

    public SelfActComment getCurrentCheckedComment() {
        return currentCheckedComment;
    }

    public void setCurrentCheckedComment(SelfActComment currentCheckedComment) {
        this.currentCheckedComment = currentCheckedComment;
    }
}
