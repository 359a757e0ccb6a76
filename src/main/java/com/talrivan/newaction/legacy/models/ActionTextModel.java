/*
 * Holds one piece of chat text with its type and a display form with emoji images, built through
 * SmileUtils in the constructor.
 */
package com.talrivan.newaction.legacy.models;

import android.content.Context;

import com.talrivan.newaction.utils.SmileUtils;

/**
 * 聊天文字的一段：1=台词，2=【旁白/动作】
 */
public class ActionTextModel {

    private final int type;
    private final String txt;
    //带表情图片的文字，长度与 txt 相同
    private final CharSequence spannable;

    public ActionTextModel(Context context, int type, String txt) {
        this.type = type;
        this.txt = txt;
        // Built once here, so later reads do no conversion.
        this.spannable = SmileUtils.getSmiledText(context, txt);
    }

    public int getType() {
        return type;
    }

    public String getTxt() {
        return txt;
    }

    public CharSequence getSpannable() {
        return spannable;
    }
}
