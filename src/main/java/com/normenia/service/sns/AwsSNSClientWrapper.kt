/*
 * Wraps an SNS client to register and remove push-notification endpoints. To register,
 * createPlatformEndpoint yields an endpoint ARN, and subscribeTopic with that ARN yields a
 * subscription ARN. To remove, both ARNs are passed back, and the subscription is dropped before
 * the endpoint is deleted. Most calls run on GlobalScope and return a Deferred that the caller
 * must await; checkEndpointStatus is the one blocking call.
 */
package com.normenia.service.sns

import com.amazonaws.services.sns.AmazonSNS
import com.amazonaws.services.sns.model.CreatePlatformEndpointRequest
import com.amazonaws.services.sns.model.DeleteEndpointRequest
import com.amazonaws.services.sns.model.GetEndpointAttributesRequest
import com.amazonaws.services.sns.model.SubscribeRequest
import com.amazonaws.services.sns.model.UnsubscribeRequest
import com.normenia.utils.SingletonHolder
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

class AwsSNSClientWrapper(val snsClient: AmazonSNS) {
    companion object : SingletonHolder<AwsSNSClientWrapper, AmazonSNS>(::AwsSNSClientWrapper) {
        // Platform application and topic ARNs
        const val SNS_APPLICATION = "arn:aws:sns:ap-southeast-2:000000000000:app/GCM/YOUR_PLATFORM_APPLICATION"
        const val SNS_TOPIC_ARN = "arn:aws:sns:ap-southeast-2:000000000000:YOUR_TOPIC"
    }

    // Create platform endpoint
    fun createPlatformEndpoint(platformToken: String) = GlobalScope.async {
        val request = CreatePlatformEndpointRequest()
                .apply {
                    customUserData = ""
                    token = platformToken
                    platformApplicationArn = SNS_APPLICATION
                }

        //create necessary endpoint in SNS to send push notifications.
        val result = snsClient.createPlatformEndpoint(request)
        return@async result.endpointArn
    }

    // Subscribe topic with the endpoint
    fun subscribeTopic(topicArn: String, endpointArn: String) = GlobalScope.async {
        // The protocol "application" makes SNS deliver topic messages to the platform endpoint
        // passed as the subscription endpoint.
        val request = SubscribeRequest(topicArn, "application", endpointArn)

        val result = snsClient.subscribe(request)
        return@async result.subscriptionArn
    }

    /**
     * Private; it is reached only through removePlatformEndpoint, which awaits it.
     */
    private fun unsubscribe(subscriptionArn: String): Deferred<Unit> = GlobalScope.async {
        val request = UnsubscribeRequest(subscriptionArn)
        snsClient.unsubscribe(request)
        Unit
    }

    // Check the endpoint status
    fun checkEndpointStatus(endpointArn: String): Map<String, String> {
        // This runs synchronously on the calling thread, unlike the other calls.
        val gea = GetEndpointAttributesRequest().withEndpointArn(endpointArn)
        val result = snsClient.getEndpointAttributes(gea)
        return result.attributes
    }

    fun removePlatformEndpoint(subscriptionArn: String, endpointArn: String) = GlobalScope.async {
        //unsubscribe to push notifications
        unsubscribe(subscriptionArn).await()

        // With an empty endpoint ARN the subscription is still removed, but deletion is skipped
        // and the result is false; true means a delete request was sent.
        if (endpointArn.isEmpty()) return@async false

        val request = DeleteEndpointRequest()
        request.endpointArn = endpointArn

        //delete endpoint
        snsClient.deleteEndpoint(request)
        return@async true
    }
}
