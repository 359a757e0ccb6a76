package com.talrivan.newaction.chat;

/**
 * 发送聊天消息的请求体，content 为 ActionMessage 的 json
 */
public class ChatSendMessageRequestVo {
    public String content;

    public ChatSendMessageRequestVo(String content) {
        this.content = content;
    }
}
