/*
 * Shows a name either plainly in gray or, for VIP users, shortened, in the VIP color and followed
 * by the icon_vip_tag drawable inline. The icon is built as HTML and resolved through an image
 * getter.
 */
package com.talrivan.newaction.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import androidx.core.content.ContextCompat;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.talrivan.newaction.R;

public class VipTextView extends TextView {

    public VipTextView(Context context) {
        super(context);
    }

    public VipTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VipTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setShow(String content, boolean isVIP) {
        if (isVIP) {
            // Names longer than 7 characters keep their first 6 plus "..."; for example "abcdefgh"
            // becomes "abcdef...", while a 7-character name stays whole.
            if(content.length()>7){
                content = content.substring(0,6)+"...";
            }
            setTextColor(ContextCompat.getColor(getContext(), R.color.color_vip));
            // The name is HTML-escaped so characters such as < are not read as markup, and the
            // drawable's resource id is written into src as a decimal string for the getter to
            // parse.
            String resIds = String.format("%1$s <img src='%2$s'>", TextUtils.htmlEncode(content), R.drawable.icon_vip_tag);
            Html.ImageGetter imgGetter = new Html.ImageGetter() {
                @Override
                public Drawable getDrawable(String source) {
                    int resId = Integer.valueOf(source);
                    Drawable drawable = ContextCompat.getDrawable(getContext(), resId);
                    // Html draws an image only within its bounds, so they are set to the
                    // drawable's own intrinsic size.
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                            drawable.getIntrinsicHeight());
                    return drawable;
                }
            };
            setText(Html.fromHtml(resIds, imgGetter, null));
        } else {
            setTextColor(ContextCompat.getColor(getContext(), R.color.font_color_gray_dark));
            setText(content);
        }

    }

}
