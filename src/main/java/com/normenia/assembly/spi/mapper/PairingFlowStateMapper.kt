/*
 * Converts the pairing flow state to and from a bridge map, field by field under fixed keys. toObj
 * fills a new PairingFlowState through its setters with message, both awaiting flags, confirmation
 * code and finished. toMap writes those same keys plus successful.
 */
package com.normenia.assembly.spi.mapper

import com.assemblypayments.spi.model.PairingFlowState
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.WritableMap

object PairingFlowStateMapper : Mapper<PairingFlowState> {
    override fun toObj(map: ReadableMap): PairingFlowState {
        return PairingFlowState().apply {
            message = map.getString("message")
            isAwaitingCheckFromEftpos = map.getBoolean("awaitingCheckFromEftpos")
            isAwaitingCheckFromPos = map.getBoolean("awaitingCheckFromPos")
            confirmationCode = map.getString("confirmationCode")
            isFinished = map.getBoolean("finished")
        }
    }

    override fun toMap(obj: PairingFlowState): WritableMap = Arguments.createMap().apply {
        putString("message", obj.message)
        putBoolean("awaitingCheckFromEftpos", obj.isAwaitingCheckFromEftpos)
        putBoolean("awaitingCheckFromPos", obj.isAwaitingCheckFromPos)
        putString("confirmationCode", obj.confirmationCode)
        putBoolean("finished", obj.isFinished)
        // toObj does not read successful back, so this value does not survive a round trip through
        // the two methods.
        putBoolean("successful", obj.isSuccessful)
    }
}
