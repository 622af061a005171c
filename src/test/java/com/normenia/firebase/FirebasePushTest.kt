/*
 * Tests the path from a Firebase push to a JS event. FirebaseMessagingService compares each
 * message's device with the stored store token and turns a matching message's type into a
 * broadcast that reaches JS as an event named after the type. The event's value is the table, the
 * message or the device, depending on the type. The last test also drives FirebaseTopicModule,
 * which stores and clears the store token and removes the SNS registration.
 */
package com.normenia.firebase

import com.google.firebase.messaging.RemoteMessage
import com.normenia.example.JsSide
import com.normenia.linkKiosk.R
import com.normenia.stubs.sns.SnsServer
import com.normenia.utils.SharedPreferenceClient
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class FirebasePushTest {
    private val app = RuntimeEnvironment.getApplication()
    private val prefs = SharedPreferenceClient.getInstance(app)
    /**
     * Built lazily, on the first push, so a test that never launches the app still gets a service.
     */
    private val service by lazy { Robolectric.buildService(FirebaseMessagingService::class.java).create().get() }

    /**
     * The RemoteMessage is made straight from its data pairs.
     */
    private fun push(vararg data: Pair<String, String>) = service.onMessageReceived(RemoteMessage(mapOf(*data)))
    private fun read(key: Int) = prefs.readStringValue(app.getString(key), "")
    /**
     * Waits until the write is done, so a push sent next already finds the token.
     */
    private fun storeToken(token: String) = runBlocking { prefs.writeStringValue(app.getString(R.string.store_token), token).await() }
    /**
     * Keeps only the push event names, including the ones that should never reach JS.
     */
    private fun jsEvents() = JsSide.events().filter { it.key in EVENTS }.map { it.key to it.value }

    /** Broadcasts reach JS in order: once as many events as expected came, any wrongly delivered one is among them. */
    private fun assertJsGets(vararg expected: Pair<String, Any?>) {
        JsSide.waitUntil { jsEvents().size >= expected.size }
        assertEquals(expected.toList(), jsEvents())
    }

    @Test
    fun aPushForTheStoredDeviceReachesJsAsItsEvent() {
        JsSide.launch()
        storeToken("store-1")
        push("device" to "store-1", "type" to "order")
        assertJsGets("order" to "store-1")
    }

    @Test
    fun eachTypeReachesJsWithItsPayloadWhileJobAndUnknownTypesReachNothing() {
        JsSide.launch()
        storeToken("store-1")
        listOf("job", "payment", "notification", "LOGIN", "booking", "PAYMENT")
            .forEach { push("device" to "store-1", "type" to it, "message" to "hello", "table" to "T4") }
        assertJsGets("notification" to "T4", "LOGIN" to "hello", "booking" to "store-1", "PAYMENT" to "store-1")
    }

    @Test
    fun pushesForAnotherDeviceOrWithNoDeviceAreDropped() {
        JsSide.launch()
        storeToken("store-1")
        push("device" to "store-2", "type" to "order")
        push("type" to "order", "table" to "T4")
        push("device" to "store-1", "type" to "booking")
        assertJsGets("booking" to "store-1")
    }

    @Test
    fun aDevicePushWithNoTypeThrows() {
        // A push for a device but with no type throws out of onMessageReceived.
        assertThrows(RuntimeException::class.java) { push("device" to "store-1") }
    }

    @Test
    fun subscribeStoresTheTokenAndUnsubscribeClearsItAndTheSnsRegistration() {
        JsSide.launch()
        val sns = SnsServer.start().apply { reset() }
        val topic = JsSide.module<FirebaseTopicModule>()
        // subscribe resolves only after the token is written, so the next push already matches it.
        assertEquals(true, JsSide.JsPromise().also { topic.subscribe("store-9", it) }.await())
        push("device" to "store-9", "type" to "order")
        assertJsGets("order" to "store-9")

        runBlocking { SubscriptionManager.getInstance(app).subscribeSNS("token-9") }
        // Registration runs in the background, so the test waits until SNS holds the subscription
        // whose ARN was stored.
        JsSide.waitUntil { sns.subscriptions().containsKey(read(R.string.subscription_arn)) }
        assertEquals(true, JsSide.JsPromise().also { topic.unsubscribe(it) }.await())
        // The store token is cleared before unsubscribe resolves; read gives "" once the key is
        // gone.
        assertEquals("", read(R.string.store_token))
        // Removing the SNS endpoint and subscription finishes in the background, after the promise
        // resolved.
        JsSide.waitUntil { sns.endpoints().isEmpty() && sns.subscriptions().isEmpty() && read(R.string.subscription_arn) == "" }
    }

    companion object {
        /**
         * Includes "job" and lowercase "payment", so a wrongly delivered event of either kind is
         * counted and fails the comparison.
         */
        val EVENTS = setOf("notification", "LOGIN", "order", "booking", "PAYMENT", "job", "payment")
    }
}
