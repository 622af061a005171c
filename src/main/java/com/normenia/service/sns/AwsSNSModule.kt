/*
 * Creates an SNS client in a GlobalScope coroutine: credentials come from the given provider, and
 * the client is built on the IO dispatcher and set to a fixed region. It is then passed to
 * AwsSNSClientWrapper.getInstance, whose result the returned Deferred yields.
 */
package com.normenia.service.sns

import com.amazonaws.regions.Region
import com.amazonaws.regions.Regions
import com.amazonaws.services.sns.AmazonSNSClient
import com.normenia.service.aws.AwsCredentialsProvider
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

class AwsSNSModule {

    companion object {
        /**
         * Because this runs in GlobalScope, exceptions from credentials or client creation surface
         * only when the Deferred is awaited.
         */
        fun getSNSClient(awsCredentialsProvider: AwsCredentialsProvider): Deferred<AwsSNSClientWrapper> = GlobalScope.async {
            val creds = awsCredentialsProvider.get()
            // The client is built off the calling thread, as it may block
            val sns = withContext(Dispatchers.IO) {
                AmazonSNSClient(creds.credentials)
            }

            // The region is set after construction, so every client made here targets
            // AP_SOUTHEAST_2.
            sns.setRegion(Region.getRegion(Regions.AP_SOUTHEAST_2))
            AwsSNSClientWrapper.getInstance(sns)
        }
    }
}
