/*
 * Carries two EFTPOS behaviour flags, promptForCustomerCopyOnEftpos and signatureFlowOnEftpos,
 * across the bridge. toObj starts from a new SpiConfig and overwrites only these two flags, so any
 * other setting SpiConfig has keeps the value a new instance starts with.
 */
package com.normenia.assembly.spi.mapper

import com.assemblypayments.spi.model.SpiConfig
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.WritableMap

object SpiConfigMapper : Mapper<SpiConfig> {

    override fun toObj(map: ReadableMap): SpiConfig =
        SpiConfig().apply {
            isPromptForCustomerCopyOnEftpos = map.getBoolean("promptForCustomerCopyOnEftpos")
            isSignatureFlowOnEftpos = map.getBoolean("signatureFlowOnEftpos")
        }

    override fun toMap(obj: SpiConfig): WritableMap = Arguments.createMap().apply {
        putBoolean("promptForCustomerCopyOnEftpos", obj.isPromptForCustomerCopyOnEftpos)
        putBoolean("signatureFlowOnEftpos", obj.isSignatureFlowOnEftpos)
    }

}
