/*
 * Shows each recruitment requirement as a disabled checkbox carrying the requirement's name.
 */
package com.talrivan.newaction.legacy.adapters;

import android.content.Context;
import android.widget.CheckBox;

import com.talrivan.newaction.R;
import com.talrivan.newaction.legacy.models.RecruitRequirementModel;
import com.talrivan.newaction.widget.ViewHolder;

public class RecruitRequireMentAdapter extends CommonAdapter<RecruitRequirementModel> {


    public RecruitRequireMentAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    @Override
    public void convert(final ViewHolder vh, RecruitRequirementModel recruitRequirementModel) {
        CheckBox checkBox = vh.getView(R.id.text);
        checkBox.setText(recruitRequirementModel.getName());
        // Disabled, so the checkbox works as a label the user cannot toggle.
        checkBox.setEnabled(false);
    }
}
