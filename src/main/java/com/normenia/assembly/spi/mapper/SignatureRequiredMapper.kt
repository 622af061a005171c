/*
 * Converts a signature request between the model and a bridge map. toMap publishes the model's
 * merchantReceipt under the key receiptToSign, and toObj reads that key back as the third
 * constructor argument, after requestId and posRefId.
 */
package com.normenia.assembly.spi.mapper

import com.assemblypayments.spi.model.SignatureRequired
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.WritableMap

object SignatureRequiredMapper : Mapper<SignatureRequired> {

    override fun toMap(obj: SignatureRequired): WritableMap = Arguments.createMap()
        .apply {
            putString("requestId", obj.requestId)
            putString("posRefId", obj.posRefId)
            putString("receiptToSign", obj.merchantReceipt)
        }

    override fun toObj(map: ReadableMap): SignatureRequired = SignatureRequired(
        map.getString("requestId"),
        map.getString("posRefId"),
        map.getString("receiptToSign")
    )

}
