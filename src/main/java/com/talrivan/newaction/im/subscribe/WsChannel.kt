package com.talrivan.newaction.im.subscribe

enum class WsChannel {
    ///系统
    SYSTEM,
    ///群聊
    CHAT,
    ///操作
    TEST,
}
