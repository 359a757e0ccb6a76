/*
 * Shows the screen, opens the shared socket and subscribes itself for its lifetime; onChatMessage
 * gets CHAT frames, as ActionMessageV2 because its parameter is Any.
 */
package com.talrivan.newaction.im

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.talrivan.newaction.R
import com.talrivan.newaction.im.subscribe.WsChannel
import com.talrivan.newaction.im.subscribe.WsSubscribe

class DemoActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        WsManager.openWs()
        WsManager.register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering drops WsManager's strong reference to this activity.
        WsManager.unregister(this)
    }

    @WsSubscribe(WsChannel.CHAT)
    fun onChatMessage(any: Any) {
    }
}
