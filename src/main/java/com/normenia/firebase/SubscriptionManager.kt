/*
 * Keeps this device subscribed to an AWS SNS topic so that pushes reach it. The SNS client is
 * built once, synchronously, when the manager is constructed. The platform endpoint ARN and
 * subscription ARN returned by SNS are saved in shared preferences. subscribeSNS reads the saved
 * endpoint and keeps it if SNS reports it enabled; otherwise it removes it and registers the given
 * token again. unsubscribeSNS removes whatever endpoint is saved, and the private helpers run
 * their SNS calls in async coroutines that log exceptions instead of rethrowing them.
 */
package com.normenia.firebase

import android.content.Context
import android.util.Log
import com.normenia.linkKiosk.R
import com.normenia.service.aws.AwsCredentialsProvider
import com.normenia.service.sns.AwsSNSClientWrapper
import com.normenia.service.sns.AwsSNSModule
import com.normenia.utils.SharedPreferenceClient
import com.normenia.utils.SingletonHolder
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking

class SubscriptionManager(private val ctx: Context) {
    /**
     * Blocks the constructing thread until the client is ready, so the methods below use it
     * directly.
     */
    private val sns: AwsSNSClientWrapper =
        runBlocking { AwsSNSModule.getSNSClient(AwsCredentialsProvider(ctx)).await() }

    /**
     * Saves each ARN as soon as it arrives. If the topic subscription fails, the endpoint ARN is
     * already stored, and a later subscribeSNS will check that endpoint's status.
     */
    private fun subscribe(token: String): Deferred<Any> {
        return GlobalScope.async {
            if (token.isEmpty()) {
                // With an empty token nothing is registered, and the Deferred yields the Log
                // call's return value.
                return@async Log.d("sns", "Cannot register driver to notification queue")
            }

            try {
                val endpoint = sns.createPlatformEndpoint(token).await()

                // save endpoint arn
                SharedPreferenceClient.getInstance(ctx)
                    .writeStringValue(ctx.getString(R.string.sns_platform_endpoint), endpoint)

                val arn = sns.subscribeTopic(
                    "arn:aws:sns:ap-southeast-2:000000000000:linkpos",
                    endpoint
                ).await()

                // save subscription arn
                SharedPreferenceClient.getInstance(ctx)
                    .writeStringValue(ctx.getString(R.string.subscription_arn), arn)
            } catch (e: Exception) {
                Log.d(TAG, "sns: failed to register message center" + e.localizedMessage)
            }
        }
    }

    /**
     * Deletes the endpoint along with the stored subscription ARN, then clears only the
     * subscription ARN preference. The endpoint ARN preference is overwritten by the next
     * successful subscribe.
     */
    private fun unsubscribe(endpointArn: String): Deferred<Any?> {
        return GlobalScope.async {
            try {
                if (endpointArn.isNotEmpty()) {
                    val subArn = SharedPreferenceClient.getInstance(ctx)
                        .readStringValue(ctx.getString(R.string.subscription_arn), "")
                    // If readStringValue returns null, !! throws, and the catch below logs it like
                    // any other Exception.
                    sns.removePlatformEndpoint(subArn!!, endpointArn).await()
                    // clear stored subscription arn
                    SharedPreferenceClient.getInstance(ctx)
                        .deleteValue(ctx.getString(R.string.subscription_arn))
                } else {
                    Log.d(TAG, "no endpoint is registered. done thing")
                }
            } catch (e: Exception) {
                Log.d(TAG, "Cannot unregister driver to notification queue:" + e.localizedMessage)
            }
        }
    }

    /**
     * Outcomes: a saved, enabled endpoint returns with nothing changed. A saved, disabled endpoint
     * is removed, awaited, then re-registered. No saved endpoint, or a status check that throws
     * RuntimeException, leads straight to registration. The final subscribe is started but not
     * awaited, so this can return before registration finishes.
     */
    internal suspend fun subscribeSNS(token: String) {
        // read driver notification endpoint
        val endpointArn = SharedPreferenceClient.getInstance(ctx)
            .readStringValue(ctx.getString(R.string.sns_platform_endpoint), "")

        // unregister only disabled endpoint
        if (endpointArn!!.isNotEmpty()) {
            try {
                // check to see if device is disabled or not
                val status = sns.checkEndpointStatus(endpointArn)
                // Any value other than the exact string "true", including a missing Enabled key,
                // counts as disabled.
                if (status["Enabled"] != "true") {
                    unsubscribe(endpointArn).await()
                } else {
                    // no need to register anymore we're done
                    return
                }
            } catch (re: RuntimeException) {
                Log.d(
                    TAG,
                    "invalid status of current endpoint:" + re.localizedMessage
                )
            }
        }

        // register endpoint. only run when no endpoint is ever registered or
        // current endpoint is invalid or cannot be accessed
        subscribe(token)
    }

    /**
     * Starts removal without waiting for it. Failures are only logged inside the coroutine, never
     * reported to the caller.
     */
    internal fun unsubscribeSNS() {
        // read driver notification endpoint
        val endpointArn = SharedPreferenceClient.getInstance(ctx)
            .readStringValue(ctx.getString(R.string.sns_platform_endpoint), "")

        unsubscribe(endpointArn!!)
    }

    companion object : SingletonHolder<SubscriptionManager, Context>(::SubscriptionManager) {
        val TAG: String = SubscriptionManager::class.java.name
    }
}
