/*
 * Defines the local broadcast actions and the helpers that produce them: mapEventToType turns an
 * event name into an action, and sendBroadcast packs the four string extras that
 * EventBroadcastReceiver reads into an intent sent through the local broadcast manager.
 */
package com.normenia.linkKiosk

import android.content.Context
import android.content.Intent
import android.support.v4.content.LocalBroadcastManager

val ORDER_DEFINED_BROADCAST = "com.normenia.broadcast.ORDER_DEFINED"
val BOOKING_DEFINED_BROADCAST = "com.normenia.broadcast.BOOKING_DEFINED"
val JOB_DEFINED_BROADCAST = "com.normenia.broadcast.JOB_DEFINED"
val NOTIFICATION_DEFINED_BROADCAST = "com.normenia.broadcast.NOTIFICATION_DEFINED"
val PAYMENT_DEFINED_BROADCAST = "com.normenia.broadcast.PAYMENT_DEFINED"
val LOGIN_DEFINED_BROADCAST = "com.normenia.broadcast.LOGIN_DEFINED"
val UNKNOWN = "UNKNOWN"

/**
 * Matching is case-sensitive: "PAYMENT" maps to an action, but "payment" gives UNKNOWN.
 */
fun mapEventToType(event: String): String {
    return when (event) {
        "order" -> ORDER_DEFINED_BROADCAST
        "booking" -> BOOKING_DEFINED_BROADCAST
        "job" -> JOB_DEFINED_BROADCAST
        "notification" -> NOTIFICATION_DEFINED_BROADCAST
        "PAYMENT" -> PAYMENT_DEFINED_BROADCAST
        "LOGIN" -> LOGIN_DEFINED_BROADCAST
        else -> UNKNOWN
    }
}

fun sendBroadcast(ctx: Context, broadcastType: String, storeId: String, event: String, message: String, table: String) {
    val intent = Intent(broadcastType)
    intent.putExtra("storeId", storeId)
    intent.putExtra("event", event)
    intent.putExtra("message", message)
    intent.putExtra("table", table)

    // Local broadcasts stay inside this process and reach only receivers registered with
    // LocalBroadcastManager for this action.
    LocalBroadcastManager.getInstance(ctx).sendBroadcast(intent)
}
