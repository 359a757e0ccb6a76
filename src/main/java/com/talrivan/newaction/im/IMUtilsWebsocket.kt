/*
 * Carries the app's chat over a websocket. Login stores the account and sends a LOGIN system
 * frame, and sendMessage wraps an ActionMessage as JSON inside a CHAT frame, then blocks until a
 * matching ACK arrives or the timeout passes. Handlers marked @WsSubscribe take frames by channel:
 * CHAT frames become ActionMessages that go to ActionHelper and the top activity, and SYSTEM ACK
 * frames wake the waiting sender through pendingAcks, keyed by userMessageSeq. MIMC packet batches
 * follow the same conversion path, and TEST frames post a generic notification.
 */
package com.talrivan.newaction.im

import android.Manifest
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.pm.PackageManager
import android.util.Log

import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.talrivan.newaction.R
import com.talrivan.newaction.activities.MainActivity
import com.talrivan.newaction.chat.ChatActivity
import com.talrivan.newaction.im.subscribe.WsChannel
import com.talrivan.newaction.im.subscribe.WsSubscribe
import com.talrivan.newaction.legacy.ActionHelper
import com.talrivan.newaction.legacy.manager.ActionUserInfoDb
import com.talrivan.newaction.legacy.message.db.ActionMessage
import com.xiaomi.mimc.MIMCMessage

import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

object IMUtilsWebsocket {

    val TAG ="IMUtilsWebsocket"

    //等待服务器回执的最长时间
    private const val ACK_TIMEOUT_SECONDS = 10L

    //系统帧的内容：登录、退出、回执
    private const val SYSTEM_LOGIN = "LOGIN"
    private const val SYSTEM_LOGOUT = "LOGOUT"
    private const val SYSTEM_ACK = "ACK"

    //当前登录的IM账号
    private var account: String? = null

    //userMessageSeq -> 等待中的回执
    private val pendingAcks = ConcurrentHashMap<String, PendingAck>()

    /**
     * A one-shot handoff from the receiving thread to the sender. The receiver sets messageId
     * before counting the latch down, and await gives a happens-before edge, so a woken sender
     * sees the id. On timeout it stays null.
     */
    private class PendingAck {
        val latch = CountDownLatch(1)
        var messageId: String? = null
    }

    fun initIM() {
        WsManager.openWs()
        WsManager.register(this)
    }

    /**
     * 发送一条消息，等服务器回执
     * @return 服务器给的消息id，发送失败为null
     */
    @JvmStatic
    fun sendMessage(message: ActionMessage): String? {
        //连接是新开的（首次或断线后），先重新登录
        if (WsManager.openWs()) {
            // A freshly opened socket is re-registered and LOGIN is re-sent before the chat frame.
            // With no stored account, no LOGIN goes out.
            WsManager.register(this)
            account?.let { sendSystem(SYSTEM_LOGIN, it) }
        }
        // This key must match the userMessageSeq the server echoes in its ACK. A message without
        // msgId gets a random UUID.
        val userMessageSeq = message.msgId ?: UUID.randomUUID().toString()
        val pendingAck = PendingAck()
        // The entry is registered before sending, so an ACK that arrives at once still finds its
        // waiter.
        pendingAcks[userMessageSeq] = pendingAck
        try {
            // The empty id and zero seq are left for the server to fill. userId falls back to the
            // message's fromId, then to an empty string, when no account is stored.
            sendMessage(ActionMessageV2(
                id = "",
                seq = 0,
                type = WsChannel.CHAT.name,
                conversationId = message.toId,
                userId = account ?: message.fromId ?: "",
                userMessageSeq = userMessageSeq,
                timestamp = message.msgTime,
                content = Gson().toJson(message),
                extra = null
            ))
            // Blocks the calling thread for up to ACK_TIMEOUT_SECONDS. The await result is
            // ignored, and a timeout shows only as messageId staying null.
            pendingAck.latch.await(ACK_TIMEOUT_SECONDS, TimeUnit.SECONDS)
        } finally {
            // Removing the entry in finally, even on an exception, means a late ACK for this seq
            // is dropped by onSystemMessage and the map does not grow.
            pendingAcks.remove(userMessageSeq)
        }
        return pendingAck.messageId
    }

    /**
     * System frames carry their command word as content, with no conversation. Each gets a fresh
     * random seq, so no sender ever waits on its ACK.
     */
    private fun sendSystem(content: String, userId: String) {
        sendMessage(ActionMessageV2(
            id = "",
            seq = 0,
            type = WsChannel.SYSTEM.name,
            conversationId = "",
            userId = userId,
            userMessageSeq = UUID.randomUUID().toString(),
            timestamp = System.currentTimeMillis(),
            content = content,
            extra = null
        ))
    }

    /**
     * Sends without waiting: no ACK entry is made and nothing is returned.
     */
    fun sendMessage(message: ActionMessageV2) {
        val json = Gson().toJson(message)
        WsManager.send(json)
    }

    @WsSubscribe(model = WsChannel.CHAT)
    fun onReceiveMessage(message: ActionMessageV2) {
        Log.i(TAG,"onReceiveMessage: ${message.toString()}")
        // The content is the ActionMessage JSON that the chat sendMessage produced with Gson.
        val actionMessage = Gson().fromJson(message.content, ActionMessage::class.java)

        val userModel = ActionUserInfoDb.getInstance().mineModel
        // Example: own username "a", frame userId "b", conversationId "c" gives RECEIVE with
        // ownerId "c". If userId were "a", it gives SEND owned by "a".
        if (userModel != null && message.userId == userModel.getImUsername()) {
            actionMessage.direct = ActionMessage.Direct.SEND
            actionMessage.ownerId = userModel.getImUsername()
        } else {
            actionMessage.direct = ActionMessage.Direct.RECEIVE
            actionMessage.ownerId = message.conversationId
        }

        // Envelope fields overwrite those in the payload. msgId becomes the server id, not the
        // client's userMessageSeq.
        actionMessage.status = ActionMessage.Status.SENT
        actionMessage.fromId = message.userId
        actionMessage.toId = message.conversationId
        actionMessage.msgId = message.id

        // The retract check comes first, so a retract is never routed as a system message.
        if (actionMessage.isRetract) {
            ActionHelper.getInstance().onReceiveRetractMessage(actionMessage)
        } else if (actionMessage.getType() == ActionMessage.Type.SYSTEM) {
            ActionHelper.getInstance().onReceiveSystemMessage(actionMessage)
        } else {
            ActionHelper.getInstance().onNewMessageReceiveSuccess(actionMessage)
        }

        // Only MainActivity or ChatActivity on top gets a live update. Any other or null top
        // activity gets none.
        val topActivity = ActionMessageController.getInstance().getTopActivity()
        if (topActivity is MainActivity) {
            topActivity.onMessageReceive(arrayListOf(actionMessage))
        } else if (topActivity is ChatActivity) {
            topActivity.onMessageReceive(arrayListOf(actionMessage))
        }
    }

    /**
     * 系统帧：服务器对登录和消息的回执
     */
    @WsSubscribe(model = WsChannel.SYSTEM)
    fun onSystemMessage(message: ActionMessageV2) {
        // Only ACK content is acted on, and an ACK whose seq is unknown or already removed is
        // ignored. messageId is set before countDown so the sender reads it.
        if (message.content == SYSTEM_ACK) {
            val pendingAck = pendingAcks[message.userMessageSeq] ?: return
            pendingAck.messageId = message.id
            pendingAck.latch.countDown()
        }
    }

    /**
     * TEST frames are only logged and raise a notification whose text does not include the
     * payload.
     */
    @WsSubscribe(model = WsChannel.TEST)
    fun subscribe(message: String) {

        Log.e(TAG, "接收到消息！！！！${message}")
        createNotificationForNormal()
    }

    private fun createNotificationForNormal() {
        showNotification(appContext);
    }

    /**
     * The channel is recreated on each call. Without POST_NOTIFICATIONS this only logs and
     * returns. A random id from 1 to 1000000 keeps most notifications from replacing earlier ones.
     */
    fun showNotification(context: Context) {

        //1.通过NotificationChannel创建渠道，并且为渠道设置id、name、important
        val channelId = createNotificationChannel(
            context, "my_channel_ID",
            "my_channel_NAME", NotificationManager.IMPORTANCE_HIGH
        )

        //2.获取NotificationCompat.Builder对象
        val builder = NotificationCompat.Builder(context, channelId)
            .setContentTitle("通知") //消息标题
            .setContentText("收到一条消息") //消息内容
            .setSmallIcon(R.mipmap.ic_launcher) //消息小图标
            .setPriority(NotificationCompat.PRIORITY_MAX)
            .setAutoCancel(true)
        //3.创建NotificationManagerCompat对象
        val notificationManagerCompat = NotificationManagerCompat.from(context)
        if (ActivityCompat.checkSelfPermission(
                context, Manifest.permission.POST_NOTIFICATIONS
            ) !=
            PackageManager.PERMISSION_GRANTED
        ) {
            Log.e("MainActivity", "Permissing Denied")
            return
        }
        notificationManagerCompat.notify((1..1000000).random(), builder.build())
    }

    /**
     * NotificationChannel exists from API 26, so callers need that level.
     */
    fun createNotificationChannel(
        context: Context, channelId: String, channelName: String,
        importance: Int
    ): String {
        val channel: NotificationChannel =
            NotificationChannel(channelId, channelName, importance)
        val notificationManager: NotificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.createNotificationChannel(channel)
        return channelId
    }


    /**
     * Same conversion as onReceiveMessage per packet, with fromAccount, toAccount and packetId in
     * place of userId, conversationId and id. Payload bytes are decoded as UTF-8. All packets
     * reach ActionHelper before the whole list goes to the top activity in one call.
     */
    fun onReceiveMessageMimc(packets: List<MIMCMessage>) {
        val messageList = ArrayList<ActionMessage>()
        for (message in packets) {
            val gson = Gson()
            val actionMessage = gson.fromJson<ActionMessage>(
                String(message.payload),
                object : TypeToken<ActionMessage?>() {}.type
            )

            val userModel = ActionUserInfoDb.getInstance().mineModel
            if (userModel != null && message.fromAccount == userModel?.getImUsername()) {
                actionMessage.direct = ActionMessage.Direct.SEND
                actionMessage.ownerId = userModel?.getImUsername()
            } else {
                actionMessage.direct = ActionMessage.Direct.RECEIVE
                actionMessage.ownerId = message.toAccount
            }

            actionMessage.status = ActionMessage.Status.SENT
            actionMessage.fromId = message.fromAccount
            actionMessage.toId = message.toAccount
            actionMessage.msgId = message.packetId

            if (actionMessage.isRetract) {
                ActionHelper.getInstance().onReceiveRetractMessage(actionMessage)
            } else if (actionMessage?.getType() == ActionMessage.Type.SYSTEM) {
                ActionHelper.getInstance().onReceiveSystemMessage(actionMessage);
            } else {
                ActionHelper.getInstance().onNewMessageReceiveSuccess(actionMessage);
            }

            messageList.add(actionMessage)
        }
        // An empty batch still hands an empty list to the activity.
        if (ActionMessageController.getInstance().getTopActivity() != null) {
            val topActivity = ActionMessageController.getInstance().getTopActivity()
            if (topActivity is MainActivity) {

                topActivity.onMessageReceive(messageList)
            } else if (topActivity is ChatActivity) {
                topActivity.onMessageReceive(messageList)
            }
        }
    }


    /**
     * LOGOUT is sent only when an account is stored. Clearing it stops later sends from re-logging
     * in, though the socket itself is left open here.
     */
    @JvmStatic
    fun logout() {
        account?.let { sendSystem(SYSTEM_LOGOUT, it) }
        account = null
    }

    /**
     * Null or empty input is ignored and keeps any previous account. The account is stored before
     * the socket opens, so LOGIN carries the new name.
     */
    @JvmStatic
    fun login(account: String?) {
        if (account.isNullOrEmpty()) {
            return
        }
        this.account = account
        initIM()
        sendSystem(SYSTEM_LOGIN, account)
    }
}
