/*
 * Tests SpiModule, the native module that drives the SPI SDK's Spi object for JS, through the same
 * promises and events JS uses. Each test launches the kiosk, takes the module from the React
 * context and usually calls init first. Helpers turn promise results and emitted events into plain
 * values, and read private Spi fields by reflection where the module has no getter for them. The
 * tests follow pairing, transaction, recovery and settings calls and check both what each promise
 * settles with and which state events reach JS, and in what order.
 */
package com.normenia.assembly.spi

import com.assemblypayments.spi.Spi
import com.assemblypayments.spi.model.Secrets
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.JavaOnlyMap
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.WritableMap
import com.normenia.example.JsSide
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowSystemProperties

@RunWith(RobolectricTestRunner::class)
class SpiModuleTest {
    private lateinit var spi: SpiModule

    /**
     * Blocks until the promise settles while pumping the main looper; gives the resolved value or
     * rethrows the rejection.
     */
    private fun call(f: (Promise) -> Unit): Any? = JsSide.JsPromise().also(f).await()
    /**
     * Fails unless the call rejects with a code and message; gives both, for example
     * "INIT_TX_NOT_INITIATED" to "Not Paired".
     */
    private fun refused(f: (Promise) -> Unit) = assertThrows(JsSide.JsError::class.java) { call(f) }.let { it.code to it.message }
    /**
     * JavaOnlyMap is turned into a HashMap so that assertEquals compares contents; other values
     * pass through as they are.
     */
    private fun plain(v: Any?) = (v as? JavaOnlyMap)?.toHashMap() ?: v
    /**
     * Keeps only the four SPI events, in the order JS got them, and drops any other event JS
     * received.
     */
    private fun spiEvents() = JsSide.events().filter { it.key in EVENTS }.map { it.key to plain(it.value) }
    private fun status() = call { spi.getCurrentStatus(it) }
    /**
     * Reads a private field of the module's Spi instance by reflection.
     */
    private fun spiField(name: String) = Spi::class.java.getDeclaredField(name).apply { isAccessible = true }.get(spi.mSpi)
    private fun secrets(): WritableMap = Arguments.createMap().apply { putString("encKey", "E1"); putString("hmacKey", "H1") }

    private fun launch(secrets: WritableMap? = null) {
        JsSide.launch()
        spi = JsSide.module()
        // A first init resolves with null; a second one resolves with "AlreadyInitialised"
        // instead.
        assertNull(call { spi.init("kiosk-1", "127.0.0.1", secrets, it) })
    }

    @Test
    fun pairingCancelledStaysUnpairedAndConfirmedGoesToPairedUntilUnpaired() {
        launch()
        assertEquals(true, call { spi.pair(it) })
        spi.pairingCancel()
        // Pairing again before the cancelled flow is acknowledged is refused, with
        // "RETURNED_FALSE" as both the code and the message.
        assertEquals("RETURNED_FALSE" to "RETURNED_FALSE", refused { spi.pair(it) })
        assertEquals("Back to Idle", call { spi.ackFlowEndedAndBackToIdle(it) })
        assertEquals(true, call { spi.pair(it) })
        spi.pairingConfirmCode()
        assertEquals(true, call { spi.unpair(it) })

        val events = spiEvents()
        // In order: pairing asked, pairing cancelled, the second pairing asked, then the new
        // secrets, the status PAIRED_CONNECTED and the successful pairing state, and finally, on
        // unpair, the cleared secrets and the status UNPAIRED.
        assertEquals(listOf(PAIRING, PAIRING, PAIRING, SECRETS, STATUS, PAIRING, SECRETS, STATUS), events.map { it.first })
        val (asked, cancelled) = events.take(2).map { it.second as Map<*, *> }
        assertEquals(listOf(true, false), listOf(asked["awaitingCheckFromPos"], asked["finished"]))
        // The confirmation code shown while pairing is exactly six digits.
        assertTrue((asked["confirmationCode"] as String).matches(Regex("\\d{6}")))
        assertEquals(listOf(true, false), listOf(cancelled["finished"], cancelled["successful"]))
        assertEquals(setOf("encKey", "hmacKey"), (events[3].second as Map<*, *>).keys)
        assertEquals("PAIRED_CONNECTED", events[4].second)
        assertEquals(true, (events[5].second as Map<*, *>)["successful"])
        // Unpairing sends a SecretsChanged event with null, then the status UNPAIRED.
        assertEquals(listOf(null, "UNPAIRED"), events.takeLast(2).map { it.second })
    }

    @Test
    fun initWithSecretsResumesThePairingWithTheAppVersionAndASecondInitIsAlreadyInitialised() {
        // With stored secrets, init resumes the pairing without the pair flow and stands at
        // PAIRED_CONNECTING until start is called.
        launch(secrets())
        assertEquals("PAIRED_CONNECTING", status())
        assertEquals(listOf("E1", "H1"), (spiField("secrets") as Secrets).let { listOf(it.encKey, it.hmacKey) })
        // The POS version handed to Spi is "1.0.0".
        assertEquals("1.0.0", spiField("posVersion"))
        spi.start()
        // start sends a single event, the status PAIRED_CONNECTED.
        assertEquals(listOf(STATUS to "PAIRED_CONNECTED"), spiEvents())
        assertEquals("AlreadyInitialised", call { spi.init("kiosk-2", "127.0.0.2", null, it) })
        // The second init leaves the running Spi as it was.
        assertEquals("PAIRED_CONNECTED", status())
    }

    @Test
    fun purchaseIsRefusedUntilPairedThenInitiatedCancelledAndAckedBackToIdle() {
        launch(secrets())
        // Before start, a purchase is refused because the device is not yet paired and connected.
        assertEquals("INIT_TX_NOT_INITIATED" to "Not Paired", refused { spi.initiatePurchaseTx("R1", 1250, 0, 0, false, it) })
        spi.start()
        // The second 100 is a tip; it does not appear in amountCents, which stays 1250.
        assertEquals("Purchase Initiated", call { spi.initiatePurchaseTx("R1", 1250, 100, 0, false, it) })
        // While the purchase runs, no other transaction can start.
        assertEquals("INIT_TX_NOT_INITIATED" to "Not Idle", refused { spi.initiateRefundTx("R2", 500, it) })
        // Acknowledging is refused while the transaction has not finished.
        assertEquals("MID_TX_NOT_VALID", refused { spi.ackFlowEndedAndBackToIdle(it) }.first)
        assertEquals("Transaction Cancelled", call { spi.cancelTransaction(it) })
        assertEquals("Back to Idle", call { spi.ackFlowEndedAndBackToIdle(it) })
        assertEquals("IDLE", call { spi.getCurrentFlow(it) })

        // The first two transaction events are the purchase starting and the purchase cancelled.
        val (started, cancelled) = spiEvents().filter { it.first == TX }.map { it.second as Map<*, *> }
        // A started purchase has finished false and success UNKNOWN until the terminal answers.
        assertEquals(listOf("R1", "PURCHASE", 1250, false, "UNKNOWN"), listOf("posRefId", "type", "amountCents", "finished", "success").map { started[it] })
        // The purchase request sent to the terminal carries the amount in cents as
        // purchase_amount.
        assertEquals(1250, ((started["request"] as Map<*, *>)["data"] as Map<*, *>)["purchase_amount"])
        assertEquals(listOf(true, "FAILED"), listOf(cancelled["finished"], cancelled["success"]))
        // Acknowledging the end does not clear the transaction state: it still equals the
        // cancelled state that was last emitted.
        assertEquals(cancelled, plain(call { spi.getCurrentTxFlowState(it) }))
    }

    @Test
    fun statusAndSettingsAnswerFromTheSpiState() {
        launch()
        // Before any pairing or transaction, both flow states resolve with null.
        assertNull(call { spi.getCurrentPairingFlowState(it) })
        assertNull(call { spi.getCurrentTxFlowState(it) })
        // While unpaired, setPosId and setEftposAddress resolve true and change Spi's own fields.
        assertEquals(true, call { spi.setPosId("kiosk-2", it) })
        assertEquals(true, call { spi.setEftposAddress("127.0.0.7", it) })
        assertEquals(listOf("kiosk-2", "127.0.0.7"), listOf(spiField("posId"), spiField("eftposAddress")))
        spi.setPromptForCustomerCopyOnEftpos(true)
        spi.setSignatureFlowOnEftpos(true)
        spi.setPrintMerchantCopy(true)
        // getConfig reports only the two EFTPOS flags; printMerchantCopy is kept on Spi's config
        // but not in this map.
        assertEquals(mapOf("promptForCustomerCopyOnEftpos" to true, "signatureFlowOnEftpos" to true), plain(call { spi.getConfig(it) }))
        assertEquals(true, spi.mSpi.config.printMerchantCopy)
        assertEquals(Spi.getVersion(), call { spi.getVersion(it) })

        spi.pair(JsSide.JsPromise())
        assertEquals("PAIRING", call { spi.getCurrentFlow(it) })
        // The pairing state returned on request equals the last one emitted as an event.
        assertEquals(spiEvents().last().second, plain(call { spi.getCurrentPairingFlowState(it) }))
        spi.pairingConfirmCode()
        // Once the pairing is confirmed, the POS id can no longer be changed.
        assertEquals("RETURNED_FALSE", refused { spi.setPosId("kiosk-3", it) }.first)
        spi.dispose()
        // After dispose, the pairing is kept and the status reads PAIRED_CONNECTING.
        assertEquals("PAIRED_CONNECTING", status())
    }

    @Test
    fun submitAuthCodeOfOtherThanSixDigitsRejectsAsFormatInvalid() {
        launch()
        // Five digits, a letter among six characters and seven digits all get the same code and
        // message.
        listOf("12345", "12a456", "1234567").forEach {
            assertEquals("SUBMIT_AUTH_CODE_FORMAT_INVALID" to "Not a 6-digit code", refused { p -> spi.submitAuthCode(it, p) })
        }
    }

    @Test
    fun initiateRecoveryTakesOnlyAnExactTransactionTypeName() {
        launch(secrets())
        spi.start()
        // A lowercase type name fails with an IllegalArgumentException, not a coded JsError, so
        // the promise is awaited directly instead of through refused.
        val promise = JsSide.JsPromise().also { spi.initiateRecovery("R1", "purchase", it) }
        assertThrows(IllegalArgumentException::class.java) { promise.await() }
        assertEquals("Recovery Initiated", call { spi.initiateRecovery("R1", "PURCHASE", it) })
    }

    @Test
    fun gltMatchGivesTheResponsesSuccessOnlyForItsPosRefId() {
        launch()
        fun match(success: Boolean, posRefId: String) = call {
            val data = Arguments.createMap().apply { putString("pos_ref_id", "R1"); putBoolean("success", success) }
            val response = Arguments.createMap().apply { putString("id", "glt1"); putString("event", "last_transaction"); putMap("data", data) }
            spi.gltMatch(response, posRefId, it)
        }
        // The response's success counts only when posRefId matches its pos_ref_id; R2 with success
        // true still gives UNKNOWN.
        assertEquals(listOf("SUCCESS", "FAILED", "UNKNOWN"), listOf(match(true, "R1"), match(false, "R1"), match(true, "R2")))
    }

    @Test
    fun getDeviceSNGivesRilSerialNumberElseUnknown() {
        // No init is needed: the serial number is read from the system property ril.serialnumber.
        JsSide.launch()
        spi = JsSide.module()
        ShadowSystemProperties.override("ril.serialnumber", "R58N1234")
        assertEquals("R58N1234", call { spi.getDeviceSN(it) })
        // With the property removed, the module answers "unknown".
        ShadowSystemProperties.override("ril.serialnumber", null)
        assertEquals("unknown", call { spi.getDeviceSN(it) })
    }

    /**
     * The event names SpiModule emits to JS; spiEvents keeps only these.
     */
    companion object {
        const val STATUS = "StatusChanged"
        const val PAIRING = "PairingFlowStateChanged"
        const val TX = "TxFlowStateChanged"
        const val SECRETS = "SecretsChanged"
        val EVENTS = setOf(STATUS, PAIRING, TX, SECRETS)
    }
}
