/*
 * Keeps one shared WebSocket and routes each incoming text frame to annotated methods of
 * registered objects. register scans the object's class chain by reflection, cached per class, and
 * inserts the found methods into per-channel lists; unregister takes them out again. dispatch
 * picks the channel from the frame's JSON type field and converts the frame to each method's
 * parameter type. openWs and closed share the socket field under the object's lock, and send
 * reopens the connection after closed has cleared it.
 */
package com.talrivan.newaction.im

import android.util.Log

import com.google.gson.Gson
import com.google.gson.JsonParser
import com.talrivan.newaction.config.ActionConstant
import com.talrivan.newaction.im.subscribe.WsChannel
import com.talrivan.newaction.im.subscribe.WsSubscribe
import com.talrivan.newaction.im.subscribe.WsSubscriberMethod
import com.talrivan.newaction.im.subscribe.WsSubscription

import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener

import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Modifier
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Methods carrying either modifier are skipped during the scan.
 */
private const val MODIFIERS_IGNORE = Modifier.ABSTRACT or Modifier.STATIC

/**
 * 长连接管理：一条 WebSocket 连接，收到的每一帧按 type 找到频道（WsChannel），
 * 再分发给注册对象里 @WsSubscribe(model = 该频道) 的方法（按 priority 从高到低）
 */
object WsManager {

    private const val TAG = "WsManager"

    private val client = OkHttpClient()
    private val gson = Gson()

    private var webSocket: WebSocket? = null
    private var webSocketUrl: String? = null

    //频道 -> 订阅（按优先级排好序）
    private val subscriptionsByChannel = ConcurrentHashMap<WsChannel, CopyOnWriteArrayList<WsSubscription>>()
    //订阅对象 -> 它订阅的频道
    private val channelsBySubscriber = ConcurrentHashMap<Any, List<WsChannel>>()
    //类 -> 订阅方法
    private val methodCache = ConcurrentHashMap<Class<*>, List<WsSubscriberMethod>>()

    /**
     * 长连接地址：系统属性 action.im 指定时用它（IM 服务与接口服务不在一处时），
     * 否则由服务器地址设置 ActionConstant.HOST_URL 推出：http 换成 ws，路径加 im
     */
    private fun wsUrl(): String {
        System.getProperty("action.im")?.let { return it }
        val base = ActionConstant.HOST_URL
        // Any base not starting with https is treated as a four-letter scheme: https becomes wss,
        // http becomes ws, so a base ending in /api ends up ending in /api/im.
        val url = if (base.startsWith("https")) "wss" + base.substring(5) else "ws" + base.substring(4)
        return (if (url.endsWith("/")) url else "$url/") + "im"
    }

    /**
     * 打开连接，已经连着当前地址则不动（地址设置变了就关掉旧连接重连）
     * @return 这次是否新开了连接
     */
    @Synchronized
    fun openWs(): Boolean {
        val url = wsUrl()
        // closed() nulls the field, so a dropped socket is reopened here even when the URL is
        // unchanged.
        if (webSocket != null && url == webSocketUrl) {
            return false
        }
        webSocket?.cancel()
        val request = Request.Builder().url(url).build()
        webSocketUrl = url
        webSocket = client.newWebSocket(request, listener)
        return true
    }

    /**
     * 发送一帧文本，连接未打开时先打开（打开前发的帧会排队，连上后发出）
     */
    fun send(json: String): Boolean {
        openWs()
        // OkHttp's send returns false when the socket is closing or its outgoing queue is full.
        return webSocket?.send(json) ?: false
    }

    fun register(subscriber: Any) {
        // Keyed by the subscriber's equals/hashCode, so a second register call for the same object
        // does nothing.
        if (channelsBySubscriber.containsKey(subscriber)) {
            return
        }
        val methods = findSubscriberMethods(subscriber.javaClass)
        val channels = ArrayList<WsChannel>()
        synchronized(this) {
            for (subscriberMethod in methods) {
                val subscriptions = subscriptionsByChannel.getOrPut(subscriberMethod.modelType) { CopyOnWriteArrayList() }
                val newSubscription = WsSubscription(subscriber, subscriberMethod)
                if (subscriptions.contains(newSubscription)) {
                    continue
                }
                //按优先级插入
                var index = subscriptions.size
                for (i in subscriptions.indices) {
                    if (subscriberMethod.priority > subscriptions[i].subscriberMethod.priority) {
                        index = i
                        break
                    }
                }
                subscriptions.add(index, newSubscription)
                // Two methods on the same channel add it twice; unregister's removeAll handles the
                // repeat.
                channels.add(subscriberMethod.modelType)
            }
            // Stored even when empty, so the object still counts as registered.
            channelsBySubscriber[subscriber] = channels
        }
    }

    fun unregister(subscriber: Any) {
        synchronized(this) {
            val channels = channelsBySubscriber.remove(subscriber) ?: return
            for (channel in channels) {
                // Identity match removes every method of this subscriber on the channel.
                subscriptionsByChannel[channel]?.removeAll { it.subscriber === subscriber }
            }
        }
    }

    private fun findSubscriberMethods(subscriberClass: Class<*>): List<WsSubscriberMethod> {
        methodCache[subscriberClass]?.let { return it }
        val result = ArrayList<WsSubscriberMethod>()
        var clazz: Class<*>? = subscriberClass
        // Walks up the superclasses, stopping at the first platform class, so inherited handlers
        // are found but framework classes are never scanned.
        while (clazz != null && !clazz.name.startsWith("java.") && !clazz.name.startsWith("android.")
            && !clazz.name.startsWith("androidx.")) {
            for (method in clazz.declaredMethods) {
                val modifiers = method.modifiers
                // Only public methods that are neither abstract nor static qualify.
                if ((modifiers and Modifier.PUBLIC) == 0 || (modifiers and MODIFIERS_IGNORE) != 0) {
                    continue
                }
                if (method.parameterTypes.size != 1) {
                    continue
                }
                val annotation = method.getAnnotation(WsSubscribe::class.java) ?: continue
                val subscriberMethod = WsSubscriberMethod(annotation.model, method, annotation.priority)
                if (!result.contains(subscriberMethod)) {
                    result.add(subscriberMethod)
                }
            }
            clazz = clazz.superclass
        }
        methodCache[subscriberClass] = result
        return result
    }

    /**
     * 分发收到的一帧：方法参数是 String 的给原文，否则给解析后的对象
     */
    private fun dispatch(text: String) {
        val channel = try {
            val type = JsonParser.parseString(text).asJsonObject.get("type")?.asString
            // Matches the enum name ignoring case, so "chat" gives CHAT; a missing or unknown type
            // yields null and the frame is dropped silently, while non-object JSON throws and is
            // logged.
            WsChannel.values().firstOrNull { it.name.equals(type, ignoreCase = true) }
        } catch (e: Exception) {
            Log.e(TAG, "无法解析的消息: $text", e)
            null
        } ?: return
        val subscriptions = subscriptionsByChannel[channel] ?: return
        // CopyOnWriteArrayList iterates a snapshot, so registering or unregistering during
        // dispatch doesn't disturb this loop.
        for (subscription in subscriptions) {
            val method = subscription.subscriberMethod.method
            // Index 0 is always present because the scan keeps only single-parameter methods.
            val paramType = method.parameterTypes[0]
            try {
                // The frame is converted again for each subscription: String parameters get the
                // raw text, Any or ActionMessageV2 get an ActionMessageV2, other types are parsed
                // into that type.
                val event: Any = when {
                    paramType == String::class.java -> text
                    paramType.isAssignableFrom(ActionMessageV2::class.java) -> gson.fromJson(text, ActionMessageV2::class.java)
                    else -> gson.fromJson(text, paramType)
                }
                method.invoke(subscription.subscriber, event)
            } catch (e: InvocationTargetException) {
                // Logs the handler's own exception; a failing handler doesn't stop the ones after
                // it.
                Log.e(TAG, "订阅方法出错: " + method.name, e.targetException)
            } catch (e: Exception) {
                Log.e(TAG, "分发失败: " + method.name, e)
            }
        }
    }

    /**
     * OkHttp runs these callbacks on its own background thread, so handlers are invoked off
     * Android's main thread.
     */
    private val listener = object : WebSocketListener() {

        override fun onOpen(webSocket: WebSocket, response: Response) {
            Log.i(TAG, "onOpen: " + webSocket.request().url)
        }

        override fun onMessage(webSocket: WebSocket, text: String) {
            dispatch(text)
        }

        override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
            Log.i(TAG, "onClosed: $code $reason")
            closed(webSocket)
        }

        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
            Log.e(TAG, "onFailure: " + t.message)
            closed(webSocket)
        }
    }

    //连接断开后清掉，下次发送时重连
    @Synchronized
    private fun closed(socket: WebSocket) {
        // Identity check makes late callbacks from a socket that openWs already replaced leave the
        // new one in place.
        if (webSocket === socket) {
            webSocket = null
        }
    }
}
