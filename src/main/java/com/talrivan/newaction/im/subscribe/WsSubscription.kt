/*
 * Pairs a subscriber instance with one of its handler methods so the method can be invoked on it.
 * Two pairs match only for the very same instance and an equal method key.
 */
package com.talrivan.newaction.im.subscribe

/**注意
 * WsSubscription包含了订阅事件的方法以及对象，通过包含订阅事件的对象，它能够让外界调用订阅事件的方法。
 * */
data class WsSubscription(
    /**
     * 订阅事件方法的对象
     * */
    var subscriber: Any,
    /**
     * 订阅的事件方法
     * */
    var subscriberMethod: WsSubscriberMethod,

    )
{

    override fun equals(other: Any?): Boolean {
        var result = false
        if(other is WsSubscription) {
            result = subscriber === other.subscriber && subscriberMethod == other.subscriberMethod
        }
        return result
    }

    override fun hashCode(): Int {
        return (subscriber.hashCode()  + subscriberMethod.methodString.hashCode())
    }

}
