/*
 * Builds an AWS SDK credentials provider from two string resources of the context; each get call
 * reads the resources again and returns a new provider with a fixed key pair.
 */
package com.normenia.service.aws

import android.content.Context
import com.amazonaws.auth.AWSCredentialsProvider
import com.amazonaws.auth.BasicAWSCredentials
import com.amazonaws.internal.StaticCredentialsProvider
import com.normenia.linkKiosk.R

/**
 * Static AWS credentials, read from the app's string resources.
 */
class AwsCredentialsProvider(private val ctx: Context) {
    fun get(): AWSCredentialsProvider = StaticCredentialsProvider(
        BasicAWSCredentials(ctx.getString(R.string.aws_access_key_id), ctx.getString(R.string.aws_secret_access_key))
    )
}
