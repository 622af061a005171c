/*
 * Maps a phone-for-auth request between the model and a bridge map with four string keys. toObj
 * passes them to the constructor in the order requestId, posRefId, phoneNumber, merchantId, so
 * that order must match the constructor's parameters. toMap writes the same four keys back.
 */
package com.normenia.assembly.spi.mapper

import com.assemblypayments.spi.model.PhoneForAuthRequired
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.WritableMap

object PhoneForAuthRequiredMapper : Mapper<PhoneForAuthRequired> {

    override fun toMap(obj: PhoneForAuthRequired): WritableMap = Arguments.createMap().apply {
        putString("requestId", obj.requestId)
        putString("posRefId", obj.posRefId)
        putString("phoneNumber", obj.phoneNumber)
        putString("merchantId", obj.merchantId)
    }

    override fun toObj(map: ReadableMap): PhoneForAuthRequired = PhoneForAuthRequired(
        map.getString("requestId"),
        map.getString("posRefId"),
        map.getString("phoneNumber"),
        map.getString("merchantId")
    )
}
