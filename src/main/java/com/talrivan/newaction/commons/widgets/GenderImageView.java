/*
 * Image view that shows the male or the female gender icon, chosen by comparing an int against
 * BaseEnums.Gender.男.
 */
package com.talrivan.newaction.commons.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.talrivan.newaction.R;
import com.talrivan.newaction.base.BaseEnums;

public class GenderImageView extends ImageView {
    public GenderImageView(Context context) {
        super(context);
    }

    public GenderImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GenderImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setShow(int gender) {
        // Both drawables are loaded on every call, even though only one is shown.
        Drawable femaleDrawable = getContext().getResources().getDrawable(R.drawable.icon_gender_female);
        Drawable maleDrawable = getContext().getResources().getDrawable(R.drawable.icon_gender_male);
        // Any value other than 男, including 未选择, shows the female icon.
        setImageDrawable(gender == BaseEnums.Gender.男.gender ? maleDrawable : femaleDrawable);
    }
}
