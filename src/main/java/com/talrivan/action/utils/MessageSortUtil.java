/*
 * Orders ActionMessage objects by ascending getMsgTime(), using explicit comparisons that yield
 * -1, 0 or 1 rather than subtracting the times.
 */
package com.talrivan.action.utils;

import com.talrivan.message.db.ActionMessage;

import java.util.Comparator;

public class MessageSortUtil implements Comparator<ActionMessage>{

    @Override
    public int compare(ActionMessage lhs, ActionMessage rhs) {
        if (lhs.getMsgTime() > rhs.getMsgTime()) {
            return 1;
        } else if (lhs.getMsgTime() < rhs.getMsgTime()) {
            return -1;
        }
        return 0;
    }
}
