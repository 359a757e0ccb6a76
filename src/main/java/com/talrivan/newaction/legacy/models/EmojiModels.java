/*
 * Holds a list of smiley strings and an integer type through plain getters and setters, with no
 * parsing, defaults or checks of its own.
 */
package com.talrivan.newaction.legacy.models;

import java.util.List;

public class EmojiModels {

    private List<String> smileList;
    private int type;

    public List<String> getSmileList() {
        return smileList;
    }

    public void setSmileList(List<String> smileList) {
        this.smileList = smileList;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
