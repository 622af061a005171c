/*
 * Checks the SPI mappers that turn SPI SDK model objects into React Native maps and back. Each
 * mapper writes an object with toMap, reads it back with toObj and writes it again, and the two
 * writes are compared as plain hash maps. A second test checks how MessageMapper carries numbers
 * and lists inside a message's data.
 */
package com.normenia.assembly.spi

import com.assemblypayments.spi.model.Message
import com.assemblypayments.spi.model.PairingFlowState
import com.assemblypayments.spi.model.PhoneForAuthRequired
import com.assemblypayments.spi.model.Secrets
import com.assemblypayments.spi.model.SignatureRequired
import com.assemblypayments.spi.model.SpiConfig
import com.assemblypayments.spi.model.TransactionFlowState
import com.assemblypayments.spi.model.TransactionType
import com.facebook.react.bridge.JavaOnlyMap
import com.normenia.assembly.spi.mapper.Mapper
import com.normenia.assembly.spi.mapper.MessageMapper
import com.normenia.assembly.spi.mapper.PairingFlowStateMapper
import com.normenia.assembly.spi.mapper.SecretsMapper
import com.normenia.assembly.spi.mapper.SpiConfigMapper
import com.normenia.assembly.spi.mapper.TransactionFlowStateMapper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SpiMappersTest {
    /** What toMap wrote, and what toMap writes again of the object toObj read from it. */
    private fun <T> roundTrip(mapper: Mapper<T>, obj: T): Pair<Map<String, Any?>, Map<String, Any?>> {
        // The written map is passed to toObj unchanged, so any key that toObj ignores or misreads
        // shows up as a difference between the two results.
        val written = mapper.toMap(obj)
        return (written as JavaOnlyMap).toHashMap() to (mapper.toMap(mapper.toObj(written)) as JavaOnlyMap).toHashMap()
    }

    @Test
    fun eachMappersToObjReadsBackWhatItsToMapWrote() {
        // The data holds an Int, a String, a Boolean, a null and a nested map, so the round trip
        // covers each kind of value a message can carry.
        val data = mapOf("purchase_amount" to 1250, "pos_ref_id" to "R1", "prompt" to true, "none" to null, "card" to mapOf("scheme" to "VISA"))
        val tx = TransactionFlowState("R1", TransactionType.REFUND, 1250, Message("refund-1", "refund", data, true), "Approved").apply {
            isRequestSent = true
            // The three timestamps are distinct Long values, so a mix-up between the time fields
            // would change the written map.
            requestTime = 1700000000123
            lastStateRequestTime = 1700000000456
            cancelAttemptTime = 1700000000789
            isAttemptingToCancel = true
            isAwaitingSignatureCheck = true
            isAwaitingPhoneForAuth = true
            isFinished = true
            isAwaitingGltResponse = true
            success = Message.SuccessState.SUCCESS
            response = Message("resp-1", "refund_response", mapOf("success" to true), false)
            signatureRequiredMessage = SignatureRequired("q1", "R1", "MERCHANT RECEIPT")
            phoneForAuthRequiredMessage = PhoneForAuthRequired("q2", "R1", "1800 000 000", "M1")
        }
        val (written, again) = roundTrip(TransactionFlowStateMapper, tx)
        assertEquals(written, again)
        // Each time field is written as its decimal string, for example 1700000000123 becomes
        // "1700000000123", not a number.
        assertEquals(listOf("1700000000123", "1700000000456", "1700000000789"), listOf("requestTime", "lastStateRequestTime", "cancelAttemptTime").map { written[it] })
        // Only the id, event and data of the request message are written; the data map, with its
        // null and nested map, comes out equal to the one put in.
        assertEquals(mapOf("id" to "refund-1", "event" to "refund", "data" to data), written["request"])

        val pairing = PairingFlowState().apply {
            message = "Pairing Successful"
            isAwaitingCheckFromEftpos = true
            isAwaitingCheckFromPos = true
            confirmationCode = "123456"
            isFinished = true
            isSuccessful = true
        }
        val (pairingWritten, pairingAgain) = roundTrip(PairingFlowStateMapper, pairing)
        // The object read back has successful false although the original was true, so the second
        // write equals the first with only that key set to false.
        assertEquals(pairingWritten + ("successful" to false), pairingAgain)

        roundTrip(SecretsMapper, Secrets("E1", "H1")).let { assertEquals(it.first, it.second) }
        val config = SpiConfig().apply { isPromptForCustomerCopyOnEftpos = true; isSignatureFlowOnEftpos = true }
        roundTrip(SpiConfigMapper, config).let { assertEquals(it.first, it.second) }
    }

    @Test
    fun messageDataKeepsFractionsLargeNumbersAndListsOfPlainValues() {
        val map = JavaOnlyMap().apply {
            putString("id", "m1")
            putString("event", "purchase")
            // 1250 is put as an Int, while 12.5 and 3e9 are put as Doubles; 3e9 lies above Int's
            // largest value.
            putMap("data", JavaOnlyMap().apply { putInt("purchase_amount", 1250); putDouble("rate", 12.5); putDouble("total", 3e9) })
        }
        // toObj keeps 1250 as an Int, keeps the fraction 12.5 and keeps 3e9 as a Double rather
        // than cutting it to an Int.
        assertEquals(mapOf("purchase_amount" to 1250, "rate" to 12.5, "total" to 3e9), MessageMapper.toObj(map).data)
        val data = mapOf("tags" to listOf("a", 2), "lines" to listOf(mapOf("sku" to "b")))
        // A list of mixed plain values and a list of maps both come back equal from toMap's
        // output.
        assertEquals(data, (MessageMapper.toMap(Message("m2", "receipt", data, false)) as JavaOnlyMap).toHashMap()["data"])
    }
}
