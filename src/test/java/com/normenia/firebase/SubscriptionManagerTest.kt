package com.normenia.firebase

import com.normenia.example.JsSide
import com.normenia.linkKiosk.R
import com.normenia.service.sns.AwsSNSClientWrapper
import com.normenia.stubs.sns.SnsServer
import com.normenia.utils.SharedPreferenceClient
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class SubscriptionManagerTest {
    private val app = RuntimeEnvironment.getApplication()
    private val sns = SnsServer.start().apply { reset() } // before the app's AWS client is first made
    private val prefs = SharedPreferenceClient.getInstance(app)

    private fun read(key: Int) = prefs.readStringValue(app.getString(key), "")
    /**
     * runBlocking returns when subscribeSNS returns, but registration may still go on in the
     * background.
     */
    private fun subscribeSNS(token: String) = runBlocking { SubscriptionManager.getInstance(app).subscribeSNS(token) }
    /**
     * Clears the stored endpoint ARN, so the next subscribeSNS starts with none.
     */
    private fun forgetEndpoint() = prefs.deleteValue(app.getString(R.string.sns_platform_endpoint))

    /** What SNS should hold for the stored ARNs: the endpoint (with its token) and its linkpos subscription. */
    private fun stored(token: String) = read(R.string.sns_platform_endpoint)!!.let { endpoint ->
        mapOf(endpoint to token) to listOf(SnsServer.Subscription(read(R.string.subscription_arn), LINKPOS, "application", endpoint))
    }
    /**
     * The endpoints SNS holds, each with its token, and all of its subscriptions.
     */
    private fun held() = sns.endpoints().mapValues { it.value["Token"] } to sns.subscriptions().values.toList()

    /** Waits until SNS holds exactly the stored registration for the token; gives its endpoint. */
    private fun awaitRegistered(token: String): String {
        // runCatching swallows the timeout, so the assertion below reports what differs instead of
        // "timed out".
        runCatching { JsSide.waitUntil { held() == stored(token) } }
        assertEquals(stored(token), held())
        return read(R.string.sns_platform_endpoint)!!
    }

    @Test
    fun onNewTokenRegistersAnEndpointSubscribedToTheLinkposTopic() {
        forgetEndpoint()
        // A new Firebase token with no stored endpoint registers an endpoint and subscribes it to
        // linkpos.
        Robolectric.buildService(FirebaseMessagingService::class.java).create().get().onNewToken("token-1")
        awaitRegistered("token-1")
    }

    @Test
    fun anEnabledEndpointMakesNothingNew() {
        val endpoint = sns.createEndpoint(AwsSNSClientWrapper.SNS_APPLICATION, "token-1")
        runBlocking { prefs.writeStringValue(app.getString(R.string.sns_platform_endpoint), endpoint).await() }
        subscribeSNS("token-2")
        Thread.sleep(500) // a registration would run in the background
        // With an enabled endpoint stored, the only SNS call is GetEndpointAttributes: no new
        // endpoint, no subscription and no token update, even for a different token.
        assertEquals(listOf("GetEndpointAttributes"), sns.actions())
    }

    @Test
    fun aDisabledOrUnknownEndpointIsRemovedAndReplaced() {
        forgetEndpoint()
        subscribeSNS("token-1")
        val first = awaitRegistered("token-1")
        // The stored endpoint is disabled, so the next subscribeSNS must replace it.
        sns.setEndpointEnabled(first, false)
        subscribeSNS("token-1") // same token: SNS gives the old endpoint back unless it is deleted first
        val second = awaitRegistered("token-1")
        assertNotEquals(first, second)

        // After reset, SNS no longer knows the stored endpoint, which must be replaced for the new
        // token.
        sns.reset()
        subscribeSNS("token-2")
        awaitRegistered("token-2")
    }

    @Test
    fun anEmptyTokenRegistersNothing() {
        forgetEndpoint()
        subscribeSNS("")
        // An empty token is only logged under the tag "sns"; the wait for that log stands in for
        // the background work.
        JsSide.waitUntil { ShadowLog.getLogsForTag("sns").isNotEmpty() }
        assertEquals(emptyList<String>(), sns.actions())
        // With no SNS call made, no endpoint ARN is stored.
        assertEquals("", read(R.string.sns_platform_endpoint))
    }

    companion object {
        /**
         * ARN of the topic that each stored subscription must point to.
         */
        const val LINKPOS = "arn:aws:sns:ap-southeast-2:000000000000:linkpos"
    }
}
