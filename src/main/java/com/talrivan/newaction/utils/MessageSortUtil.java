/*
 * Orders ActionMessage objects by their msgTime values, for use with a sort call.
 */
package com.talrivan.newaction.utils;

import com.talrivan.newaction.legacy.message.db.ActionMessage;

import java.util.Comparator;

/**
 * 消息排序工具类 按消息时间升序排序
 */

public class MessageSortUtil implements Comparator<ActionMessage> {

    @Override
    public int compare(ActionMessage message1, ActionMessage message2) {
        // Comparison avoids subtraction; times 5 versus 3 give 1, and equal times give 0, so a
        // stable sort keeps their order.
        if(message1.getMsgTime() >  message2.getMsgTime()){
            return 1;
        }else if(message1.getMsgTime() < message2.getMsgTime()){
            return -1;
        }else{
            return 0;
        }
    }
}
