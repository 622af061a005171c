/*
 * Handles Firebase Cloud Messaging callbacks for this device. A new push token is passed to the
 * SubscriptionManager singleton inside a coroutine, which registers it with SNS. A data message
 * must carry "device" and "type". Its "device" value is compared with the id stored under the
 * store_token preference. Only on a match is it sent on as an app broadcast, with the event from
 * mapEventToType(type), the target device, the type, and the "message" and "table" fields.
 */
package com.normenia.firebase

import com.google.firebase.messaging.RemoteMessage
import com.normenia.linkKiosk.R
import com.normenia.linkKiosk.mapEventToType
import com.normenia.linkKiosk.sendBroadcast
import com.normenia.utils.SharedPreferenceClient
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class FirebaseMessagingService : com.google.firebase.messaging.FirebaseMessagingService() {
    override fun onNewToken(newToken: String) {
        val subs = SubscriptionManager.getInstance(applicationContext)

        // subscribeSNS is a suspend function that waits on SNS calls, so it runs in a coroutine
        // instead of on the callback thread.
        GlobalScope.launch {
            subs.subscribeSNS(newToken)
        }
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        // check data fields
        if (!remoteMessage.data.containsKey("device")) {
            // A message with no device field is dropped without any log.
            return
        }

        if (!remoteMessage.data.containsKey("type")) {
            // A message that has a device but no type throws instead of being dropped.
            throw UnsupportedOperationException("unknow type of message detected")
        }

        val type: String = remoteMessage.data["type"] ?: throw RuntimeException("message without type field is not allowed")
        val targetDevice: String =
            remoteMessage.data["device"] ?: throw RuntimeException("message without type device is not allowed")
        // Optional fields become empty strings when absent, so the broadcast always gets non-null
        // values.
        val message: String = remoteMessage.data["message"].orEmpty()
        val table: String = remoteMessage.data["table"].orEmpty()

        // only handle messages addressed to this device
        val sharePrefClient = SharedPreferenceClient.getInstance(this)
        val deviceId = sharePrefClient.readStringValue(getString(R.string.store_token), "")

        // A message for any other device id is ignored without logging.
        if (deviceId != null && deviceId == targetDevice) {
            sendBroadcast(
                applicationContext,
                mapEventToType(type),
                targetDevice,
                type,
                message,
                table
            )
        }
    }

    companion object {
        const val TAG = "FCM Service"
    }

}
