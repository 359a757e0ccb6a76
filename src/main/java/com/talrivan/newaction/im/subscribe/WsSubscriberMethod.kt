/*
 * Describes one reflected handler method with its channel and priority, and bases equality on a
 * text key rather than on every field. The key is built on first comparison under a lock and then
 * reused, so two instances match when declaring class, method name and channel match, even if
 * priority differs.
 */
package com.talrivan.newaction.im.subscribe

import java.lang.reflect.Method

data class WsSubscriberMethod(
    /**
     * 数据模型
     */
    val modelType: WsChannel,
    /**
     * 方法
     */
    val method: Method,
    /**
     * 优先级
     */
    val priority: Int,
)
{
    //事件方法名
    var methodString: String? = null

    @Synchronized private fun checkMethodString() {
        if (methodString == null) {
            // Key is "declaringClass#methodName(channel", built lazily once
            val methodClassName: String = method.declaringClass.getName()
            val methodName = method.name
            val methodKey = StringBuilder(64).append(methodClassName).append('#').append(methodName).append('(').append(modelType.name)
            methodString = methodKey.toString()
        }
    }
    override fun equals(other: Any?): Boolean {
        var result = false
        if(other === this) result = true
        else if (other is WsSubscriberMethod) {
            checkMethodString()
            val obj = other as WsSubscriberMethod
            obj.checkMethodString()
            result = methodString == obj.methodString
        }
        return result
    }
    /**
     * Method hashes agree whenever keys agree, since both come from the class and method names.
     */
    override fun hashCode(): Int {
        return method.hashCode()
    }
}
