/*
 * Immutable holder for one chat message with sender identity, message type, timestamp and status
 * codes, compared by value.
 */
package com.talrivan.newaction.im

data class ActionWebsocketMessage(
    val id: String,
    val conversationId: String,
    val message: String,
    val messageType: String,
    val senderId: String,
    val senderName: String,
    val senderAvatar: String,
    val senderType: Int,
    val timestamp: Long,
    val messageId: String,
    val messageStatus: Int
)
