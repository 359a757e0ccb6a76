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

object IMUtilsWebsocket {

    val TAG ="IMUtilsWebsocket"

    fun initIM() {
        WsManager.openWs()
        WsManager.register(this)
    }

    fun sendMessage(message: ActionMessage): String {

        return "0"
    }

    fun sendMessage(message: ActionMessageV2) {
        val json = Gson().toJson(message)
        WsManager.send(json)
    }

    private fun onReceiveMessage(message: ActionMessageV2) {
        Log.i(TAG,"onReceiveMessage: ${message.toString()}")
    }

    @WsSubscribe(model = WsChannel.TEST)
    fun subscribe(message: String) {

        Log.e(TAG, "接收到消息！！！！${message}")
        createNotificationForNormal()
    }

    private fun createNotificationForNormal() {
        showNotification(appContext);
    }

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
        if (ActionMessageController.getInstance().getTopActivity() != null) {
            val topActivity = ActionMessageController.getInstance().getTopActivity()
            if (topActivity is MainActivity) {

                (topActivity as MainActivity?)!!.onMessageReceive(messageList)
            } else if (topActivity is ChatActivity) {
                (topActivity as ChatActivity?)!!.onMessageReceive(messageList)
            }
        }
    }


    fun logout() {
    }

    fun login(account: String?) {
    }
}
