/*
 * Detail of a one-by-one dialogue: its id, title, linked action and its list of messages.
 */
package com.talrivan.newaction.userstory.datavo;

import java.util.List;

/**
 * One by one 详情的vo类
 */

public class OneByOneDetailVO{

    public Integer id;
    public String title;
    public String actionName;
    public Integer actionId;
    public List<OneByOneMessageListVO> messages;
}
