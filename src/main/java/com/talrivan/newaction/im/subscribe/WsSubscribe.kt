/*
 * Marks a function as a WsChannel handler with an ordering priority.
 */
package com.talrivan.newaction.im.subscribe

@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class WsSubscribe(
    val model: WsChannel,
    val priority: Int = 0
)
