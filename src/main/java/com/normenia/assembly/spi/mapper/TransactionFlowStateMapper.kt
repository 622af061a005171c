/*
 * Converts a transaction's flow state to and from a bridge map and hands nested parts to the other
 * mappers: MessageMapper for request and response, SignatureRequiredMapper and
 * PhoneForAuthRequiredMapper for their prompts. Enums cross as their names and long timestamps as
 * decimal strings. toObj builds the state through its constructor from posRefId, type, amount,
 * request and display message, then sets each remaining field from the map. The keys toMap writes
 * and the keys toObj reads must therefore stay the same.
 */
package com.normenia.assembly.spi.mapper

import com.assemblypayments.spi.model.Message
import com.assemblypayments.spi.model.PhoneForAuthRequired
import com.assemblypayments.spi.model.SignatureRequired
import com.assemblypayments.spi.model.TransactionFlowState
import com.assemblypayments.spi.model.TransactionType
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.WritableMap

object TransactionFlowStateMapper : Mapper<TransactionFlowState> {

    override fun toMap(obj: TransactionFlowState): WritableMap = Arguments.createMap().apply {
        putString("posRefId", obj.posRefId)
        putString("type", obj.type?.name)
        putString("displayMessage", obj.displayMessage)
        putInt("amountCents", obj.amountCents)
        putBoolean("requestSent", obj.isRequestSent)
        // Timestamps go out as strings: a requestTime of 1500 becomes "1500", and toObj turns it
        // back into 1500 with toLong.
        putString("requestTime", "${obj.requestTime}")
        putString("lastStateRequestTime", "${obj.lastStateRequestTime}")
        putBoolean("attemptingToCancel", obj.isAttemptingToCancel)
        putBoolean("awaitingSignatureCheck", obj.isAwaitingSignatureCheck)
        putBoolean("awaitingPhoneForAuth", obj.isAwaitingPhoneForAuth)
        putBoolean("finished", obj.isFinished)
        putString("success", obj.success?.name)
        // An absent optional nested message becomes a null entry, and toObj maps a null entry back
        // to null.
        putMap("response", obj.response?.let { MessageMapper.toMap(it) })
        putMap("signatureRequiredMessage",
            obj.signatureRequiredMessage?.let { SignatureRequiredMapper.toMap(it) })
        putMap("phoneForAuthRequiredMessage",
            obj.phoneForAuthRequiredMessage?.let { PhoneForAuthRequiredMapper.toMap(it) })
        putString("cancelAttemptTime", "${obj.cancelAttemptTime}")
        putMap("request", MessageMapper.toMap(obj.request))
        putBoolean("awaitingGltResponse", obj.isAwaitingGltResponse)
    }

    override fun toObj(map: ReadableMap): TransactionFlowState {
        // toObj needs type, success and the three time keys to be present. A null there throws at
        // !!, an unknown enum name makes valueOf throw, and a time string that is not a number
        // makes toLong throw.
        return TransactionFlowState(
            map.getString("posRefId"),
            TransactionType.valueOf(map.getString("type")!!),
            map.getInt("amountCents"),
            map.getMap("request")?.let { MessageMapper.toObj(it) },
            map.getString("displayMessage")
        ).apply {
            type = TransactionType.valueOf(map.getString("type")!!)
            isRequestSent = map.getBoolean("requestSent")
            requestTime = map.getString("requestTime")!!.toLong()
            lastStateRequestTime = map.getString("lastStateRequestTime")!!.toLong()
            isAttemptingToCancel = map.getBoolean("attemptingToCancel")
            isAwaitingSignatureCheck = map.getBoolean("awaitingSignatureCheck")
            isAwaitingPhoneForAuth = map.getBoolean("awaitingPhoneForAuth")
            isFinished = map.getBoolean("finished")
            success = Message.SuccessState.valueOf(map.getString("success")!!)
            response = map.getMap("response")?.let { MessageMapper.toObj(it) }
            signatureRequiredMessage = map.getMap("signatureRequiredMessage")?.let {
                SignatureRequiredMapper.toObj(
                    it
                )
            }
            phoneForAuthRequiredMessage = map.getMap("phoneForAuthRequiredMessage")?.let {
                PhoneForAuthRequiredMapper.toObj(
                    it
                )
            }
            cancelAttemptTime = map.getString("cancelAttemptTime")!!.toLong()
            isAwaitingGltResponse = map.getBoolean("awaitingGltResponse")
        }
    }
}
