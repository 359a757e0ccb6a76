/*
 * Renders each requirement as a checkbox row and caps the checked total at three, using one
 * counter shared by every row's listener; setCheckedSize seeds that counter to match pre-checked
 * models.
 */
package com.talrivan.newaction.legacy.adapters;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.talrivan.newaction.ActionApplication;
import com.talrivan.newaction.R;
import com.talrivan.newaction.legacy.models.RecruitRequirementModel;
import com.talrivan.newaction.widget.ViewHolder;

public class RequireMentAddDialogAdapter extends CommonAdapter<RecruitRequirementModel> {

    int checkedSize = 0;

    public RequireMentAddDialogAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    @Override
    public void convert(final ViewHolder vh, final RecruitRequirementModel recruitRequirementModel) {
        CheckBox checkBox = vh.getView(R.id.text);
        // Detaching the listener first keeps setChecked on a recycled row from changing the
        // counter.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(recruitRequirementModel.isChecked());
        checkBox.setText(recruitRequirementModel.getName());
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    // A fourth tick is undone: a toast appears and the box is unchecked, which
                    // re-enters this listener, but the model is still unchecked, so the count
                    // stays 3.
                    if (checkedSize == 3) {
                        ActionApplication.getInstance().showToast(mContext.getString(R.string.most_requirement));
                        compoundButton.setChecked(false);
                    } else {
                        recruitRequirementModel.setChecked(true);
                        checkedSize++;
                    }
                } else if (recruitRequirementModel.isChecked()) {
                    // 仅在该项已计入时才减少计数
                    recruitRequirementModel.setChecked(false);
                    checkedSize--;
                }
            }
        });
    }

    /**
     * Takes the value as given, with no range check.
     */
    public void setCheckedSize(int checkedSize) {
        this.checkedSize = checkedSize;
    }
}
