/*
 * Relays local broadcasts to JavaScript: each intent's string extras are read and, for a fixed set
 * of event names, one extra is emitted under the event name.
 */
package com.normenia.linkKiosk

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log

import com.facebook.react.modules.core.DeviceEventManagerModule

class EventBroadcastReceiver(private val eventEmitter: DeviceEventManagerModule.RCTDeviceEventEmitter) : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        val storeId = intent.getStringExtra("storeId")
        val event = intent.getStringExtra("event")
        val message = intent.getStringExtra("message")
        val table = intent.getStringExtra("table")

        Log.d("Broadcast", "Receiving broadcast: ${intent.action}, $storeId")

        // Any other event, including "job" or a missing one, is dropped; the payload is table for
        // notification, message for LOGIN, else storeId, and it may be null.
        if (event == "order" || event == "booking" || event == "notification" || event == "PAYMENT" || event == "LOGIN") {
            when (event) {
                "notification" -> eventEmitter.emit(event, table)
                "LOGIN" -> eventEmitter.emit(event, message)
                else -> eventEmitter.emit(event, storeId)
            }
        }
    }
}
