/*
 * Moves the two secrets across the bridge as the strings encKey and hmacKey. toObj passes them to
 * the constructor in that order.
 */
package com.normenia.assembly.spi.mapper

import com.assemblypayments.spi.model.Secrets
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.WritableMap

object SecretsMapper : Mapper<Secrets> {

    override fun toMap(obj: Secrets): WritableMap = Arguments.createMap()
        .apply {
            putString("encKey", obj.encKey)
            putString("hmacKey", obj.hmacKey)
        }

    override fun toObj(map: ReadableMap): Secrets = Secrets(
        map.getString("encKey"),
        map.getString("hmacKey")
    )
}
