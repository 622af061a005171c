package com.normenia.firebase

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.normenia.linkKiosk.R
import com.normenia.utils.SharedPreferenceClient
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Keeps the store token that FirebaseMessagingService matches each message's device against.
 */
class FirebaseTopicModule(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {

    override fun getName(): String {
        return "FirebaseTopic"
    }

    @ReactMethod
    fun subscribe(storeToken: String, promise: Promise) {
        GlobalScope.launch {
            SharedPreferenceClient.getInstance(reactApplicationContext)
                .writeStringValue(reactApplicationContext.getString(R.string.store_token), storeToken).await()
            promise.resolve(true)
        }
    }

    /**
     * Clears the store token, so no message is delivered any more, and removes the SNS registration.
     */
    @ReactMethod
    fun unsubscribe(promise: Promise) {
        SharedPreferenceClient.getInstance(reactApplicationContext)
            .deleteValue(reactApplicationContext.getString(R.string.store_token))
        SubscriptionManager.getInstance(reactApplicationContext).unsubscribeSNS()
        promise.resolve(true)
    }
}
