/*
 * Drives PrinterModule as JavaScript would, through promises, against local NetworkPrinter socket
 * servers, the inner printer's Robolectric Bluetooth socket and a JsSide.SunmiPrinter that records
 * cuts and bytes. A printer's state is read three ways: its statuses from the events JS was sent,
 * its details from getPrinters, and its output from each device's received bytes, decoded as
 * GB2312. Results arrive later than the calls, so checks poll with waitUntil. Persistence is
 * checked by building a fresh PrinterPool over the same default shared preferences.
 */
package com.normenia.printer

import android.preference.PreferenceManager
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReadableMap
import com.normenia.example.JsSide
import com.normenia.example.JsSide.JsPromise
import com.normenia.example.JsSide.waitUntil
import com.normenia.printer.device.BluetoothConnection
import com.normenia.printer.device.ConnectionPool
import com.normenia.printer.device.PrintZone
import com.normenia.printer.device.PrinterPool
import com.normenia.printer.device.PrinterPool.Companion.INNER_PRINTER_UUID
import com.normenia.stubs.printer.NetworkPrinter
import java.net.ServerSocket
import java.nio.charset.Charset
import java.text.SimpleDateFormat
import java.util.Date
import java.util.UUID
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PrinterModuleTest {
    private val gb = Charset.forName("gb2312")
    /**
     * GS V 66 100 is the same feed-and-cut sequence PrintCommands.feedAndCut gives, so a stream
     * ending in it means the whole job has arrived.
     */
    private val cut = String(byteArrayOf(0x1D, 0x56, 66, 100), gb)
    /**
     * Set by launch, so every test that uses it must call launch first.
     */
    private lateinit var m: PrinterModule

    private fun launch(sunmi: JsSide.SunmiPrinter = JsSide.SunmiPrinter()) {
        JsSide.launch(sunmi)
        m = JsSide.module()
    }

    /**
     * Makes one module call with a fresh promise and returns what it resolved with; await throws
     * when the promise rejects.
     */
    private fun js(call: (JsPromise) -> Unit): Any? = JsPromise().also(call).await()

    /** What the promise was rejected with; fails if it resolved or never settled. */
    private fun rejection(call: (JsPromise) -> Unit): Throwable {
        val promise = JsPromise().also(call) // the call itself must not throw
        // A timeout also throws, so its message is excluded; otherwise a promise that never
        // settled would pass as a rejection.
        return assertThrows(Exception::class.java) { promise.await() }.also { assertNotEquals("timed out", it.message) }
    }

    /**
     * For example, zones("z1") gives one JSON string that the pool reads back as PrintZone("z1",
     * "Zone z1").
     */
    private fun zones(vararg ids: String) = Arguments.fromArray(ids.map { """{"uuid":"$it","name":"Zone $it"}""" }.toTypedArray())
    /**
     * Returns this printer's entry in the map that getPrinters resolves with, or null once it is
     * removed.
     */
    private fun info(id: String) = (js { m.getPrinters(it) } as ReadableMap).getMap(id)
    /**
     * Returns every status JS was sent for this id, in the order recorded; awaitStatus treats the
     * last one as current.
     */
    private fun statuses(id: String) = JsSide.events().filter { it.key == id }.map { (it.value as ReadableMap).getString("status") }
    private fun awaitStatus(id: String, status: String) = waitUntil { statuses(id).lastOrNull() == status }
    /**
     * Binds an ephemeral port and closes it at once, giving a port nothing listens on, so printers
     * pointed there end in ERROR instead of READY.
     */
    private fun deadPort() = ServerSocket(0).use { it.localPort }
    private fun time(ms: Long) = SimpleDateFormat("dd/MM/yyyy HH:mm").format(Date(ms))

    /**
     * Each test using this starts from a printer in zone z1, with extra "front", that has already
     * reached READY.
     */
    private fun put(device: NetworkPrinter) =
        (js { m.putNetworkPrinter(device.host, device.port, zones("z1"), "front", it) } as String).also { awaitStatus(it, "READY") }

    /**
     * Each part is searched for from the end of the previous match, so the parts must appear in
     * this order, with anything allowed between them. For "ab-cd" with parts "ab", "cd": "ab" is
     * found at 0, so the search goes on from 2, and "cd" is found at 3.
     */
    private fun assertInOrder(text: String, vararg parts: String) = parts.fold(0) { from, part ->
        text.indexOf(part, from).also { assertTrue("'$part' in order in:\n$text", it >= 0) } + part.length
    }

    /**
     * Amounts are in cents: subtotal 2000 prints $20.00, surcharge 100 $1.00 and gstAmount 164
     * $1.64. The receipt's Discount -$3.00 equals amount − subtotal − surcharge (1800 − 2000 −
     * 100). detail is spliced in before the final brace as extra top-level fields.
     */
    private fun order(type: String, surcharge: Int = 100, amount: Int = 1800, detail: String = "") =
        """{"orderNumber":"A12","type":"$type","clientNote":"No onions","subtotal":2000,"amount":$amount,"gstAmount":164,
        "surcharge":$surcharge,"createdAt":1700000000000,"tableCode":"T4","transaction":{"amount":$amount,"method":"card"},
        "promotion":{"name":"Happy Hour","description":"","discount":null,"gift":[]},"items":[{"product":{"name":"Burger",
        "price":1000},"quantity":2,"status":"NEW","unitPrice":1000,"note":"well done","options":[{"name":"Sauce","code":"s",
        "min":0,"max":1,"extraCharge":0,"selections":[{"name":"BBQ","value":"bbq","price":0,"quantity":1}]}]}]$detail}"""

    /**
     * The receipt prints this address joined by single spaces, as "1 Pier St Sydney NSW 2000".
     */
    private val store = Arguments.createMap().apply {
        putString("name", "Harbour Cafe")
        putString("phone", "0299990000")
        putString("abn", "12345")
        putMap("location", Arguments.createMap().apply {
            putMap("address", Arguments.createMap().apply {
                putString("address1", "1 Pier St"); putString("city", "Sydney"); putString("state", "NSW"); putString("postCode", "2000")
            })
        })
    }

    @Test
    fun poolAddsListsUpdatesAndRemovesPrintersAndTellsJsEachStatus() {
        launch()
        NetworkPrinter().use { device -> NetworkPrinter().use { bar ->
            val id = put(device)
            val barId = put(bar) // a second network printer, as with a printer per zone
            // Exactly these two statuses are recorded, so adding the second printer sent nothing
            // for the first.
            assertEquals(listOf("CONNECTING", "READY"), statuses(id))
            assertEquals("READY", info(barId)!!.getString("status"))
            // The inner printer is listed without ever being added.
            assertNotNull(info(INNER_PRINTER_UUID))
            info(id)!!.let {
                assertEquals(
                    listOf("READY", "Ok and ready to print data.", "front", """[{"uuid":"z1","name":"Zone z1"}]"""),
                    listOf("status", "message", "extra", "zones").map(it::getString)
                )
            }
            // updatePrinter replaces both the zones and the extra, as the next line shows.
            assertEquals(true, js { m.updatePrinter(id, zones("z2"), "back", it) })
            assertEquals(listOf("back", """[{"uuid":"z2","name":"Zone z2"}]"""), listOf("extra", "zones").map(info(id)!!::getString))
            m.removeNetworkPrinter(id)
            assertNull(info(id))
            // The entry is gone from getPrinters at once, but the BROKEN status comes later, hence
            // the wait.
            awaitStatus(id, "BROKEN") // its connection was closed
        } }
    }

    @Test
    fun printTextSendsItsBytesToNetworkAndInnerPrinters() {
        launch()
        NetworkPrinter().use { device ->
            val id = put(device)
            assertEquals(true, js { m.printText(id, "Table 4 桌", it) })
            waitUntil { String(device.received, gb).endsWith("Table 4 桌\n") }
        }
        waitUntil { info(INNER_PRINTER_UUID)!!.getString("status") == "READY" }
        // The inner printer writes through the Bluetooth socket that ConnectionPool holds under
        // the inner printer's address; its Robolectric output sink is read here.
        val sink = shadowOf((ConnectionPool.pool[PrinterPool.INNER_PRINTER_ADDRESS] as BluetoothConnection).socket).outputStreamSink
        // Discards whatever was written earlier, so the read below sees only this job's bytes.
        sink.skip(sink.available().toLong())
        assertEquals(true, js { m.printText(INNER_PRINTER_UUID, "Inner 内", it) })
        val expected = "Inner 内\n".toByteArray(gb)
        waitUntil { sink.available() >= expected.size }
        assertEquals("Inner 内\n", String(ByteArray(sink.available()).also { sink.read(it) }, gb))
    }

    @Test
    fun printReceiptSendsEverySectionThenFeedsAndCuts() {
        launch()
        NetworkPrinter().use { device ->
            val id = put(device)
            assertEquals(true, js { m.printReceipt(id, order("DINEIN"), store, true, it) })
            // Waiting for the cut that ends the job means every section has arrived before the
            // order is checked.
            waitUntil { String(device.received, gb).endsWith(cut) }
            // "Sauce: BBQx1" is the option name, then the selection name and quantity. The time is
            // formatted as dd/MM/yyyy HH:mm in the default time zone, like time().
            assertInOrder(
                String(device.received, gb), "TAX INVOICE", "Harbour Cafe", "TEL: 0299990000 ABN: 12345", "1 Pier St Sydney NSW 2000",
                "Dine In", "Order No.：A12", "Time：${time(1700000000000)}", "Product", "Burger", "$20.00", "Sauce: BBQx1", "well done", "Subtotal：$20.00",
                "Surcharge：$1.00", "Discount：-$3.00", "Total：$18.00", "GST：$1.64", "Payment Method：Card", "Paid：$18.00",
                "Note: No onions", "Promotion: Happy Hour"
            )
        }
    }

    @Test
    fun sunmiServiceGetsACutAndTheRawBytes() {
        val sunmi = JsSide.SunmiPrinter()
        launch(sunmi)
        assertEquals(true, js { m.printTextbyAIDL("Hi 你好", it) })
        // One cut, recorded as the pair (1, 0), and the text's GB2312 bytes followed by a newline.
        assertEquals(listOf(1 to 0), sunmi.cuts)
        assertEquals("Hi 你好\n", String(sunmi.received.toByteArray(), gb))
        assertEquals(true, js { m.printReceiptbyAIDL(order("DINEIN"), store, false, it) })
        // received keeps growing across jobs, so the receipt follows the earlier text and is
        // checked with contains and endsWith.
        assertEquals(2, sunmi.cuts.size)
        String(sunmi.received.toByteArray(), gb).let { assertTrue(it, "Burger" in it && it.endsWith(cut)) }
    }

    @Test
    fun savedPrintersWithZonesAndExtraComeBackAfterARestartAndRemovedOnesDoNot() {
        launch()
        // Nothing listens on this port, so neither printer connects; only what is saved matters
        // here.
        val port = deadPort()
        val kept = js { m.putNetworkPrinter("127.0.0.1", port, zones("z1"), "front", it) } as String
        val gone = js { m.putNetworkPrinter("127.0.0.1", port, null, "", it) } as String
        js { m.updatePrinter(kept, zones("z2"), "back", it) }
        m.removeNetworkPrinter(gone)
        val prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
        // Waits until the saved set holds exactly one entry and that entry carries the updated
        // extra "back".
        waitUntil { prefs.getStringSet(PrinterPool.NETWORK_PRINTER_PREFERENCE_KEY, null)?.singleOrNull()?.contains("back") == true }

        // A new pool reading the same preferences acts as a restart. It must hold the inner
        // printer and the kept printer, and not the removed one.
        val restarted = PrinterPool(RuntimeEnvironment.getApplication()).apply { initialise() }.getPrinters()
        assertEquals(setOf(INNER_PRINTER_UUID, kept), restarted.keys.map { it.toString() }.toSet())
        val printer = restarted.getValue(UUID.fromString(kept))
        assertEquals(listOf("127.0.0.1", port, "back"), printer.meta.let { listOf(it.address, it.port, it.extra) })
        assertEquals(listOf(PrintZone("z2", "Zone z2")), printer.zones)
    }

    @Test
    fun printersByZoneFallBackToTheDefaultPrinter() {
        // No launch here: the pool is used directly, without the module.
        val pool = PrinterPool(RuntimeEnvironment.getApplication()).apply { initialise() }
        val bar = UUID.fromString(pool.putPrinter("127.0.0.1", deadPort(), zones("z1")))
        val inner = UUID.fromString(INNER_PRINTER_UUID)
        assertEquals(listOf(bar), pool.getPrintersByZone("z1", inner).map { it.meta.id })
        // A zone no printer serves falls back to the named default. With no default the result is
        // empty, and a default id the pool lacks throws.
        assertEquals(listOf(inner), pool.getPrintersByZone("z9", inner).map { it.meta.id })
        assertEquals(emptyList<Any>(), pool.getPrintersByZone("z9"))
        assertThrows(IllegalArgumentException::class.java) { pool.getPrintersByZone("z9", UUID.randomUUID()) }
    }

    @Test
    fun aBadPrinterIdZoneOrOrderRejects() {
        launch()
        // A zone given as a plain string rather than a {uuid, name} JSON object.
        val badZone = Arguments.fromArray(arrayOf("Kitchen"))
        // Covers an id that is not a UUID, an unknown UUID, a malformed zone, and order JSON that
        // does not parse.
        rejection { m.updatePrinter("printer-1", null, null, it) }
        rejection { m.updatePrinter(INNER_PRINTER_UUID, badZone, null, it) }
        rejection { m.putNetworkPrinter("127.0.0.1", deadPort(), badZone, "", it) }
        rejection { m.connectPrinter(UUID.randomUUID().toString(), false, it) }
        rejection { m.printText("printer-1", "Hi", it) }
        rejection { m.printReceipt(UUID.randomUUID().toString(), order("DINEIN"), store, false, it) }
        rejection { m.printReceipt(INNER_PRINTER_UUID, "{", store, false, it) }
        rejection { m.printReceiptbyAIDL("{", store, false, it) }
    }

    @Test
    fun anUnreachablePrinterShowsOnlyTheReasonOfItsLatestAttempt() {
        launch()
        val port = deadPort()
        val id = js { m.putNetworkPrinter("127.0.0.1", port, null, "", it) } as String
        awaitStatus(id, "ERROR")
        // A second failed attempt must leave only its own reason in the message, with nothing
        // added to the first.
        js { m.connectPrinter(id, false, it) }
        val message = info(id)!!.getString("message")!!
        // Everything after the last ": " is cut off before comparing, so the detail that follows
        // the address is not pinned; the ":port" inside the address has no space, so it stays.
        assertEquals("Printer is in recoverable error statusReason: cannot connect to 127.0.0.1:$port", message.substringBeforeLast(": "))
    }

    @Test
    fun anInnerPrinterWhoseLinkWasLostReconnectsForTheNextJob() {
        launch()
        waitUntil { info(INNER_PRINTER_UUID)!!.getString("status") == "READY" }
        val lost = (ConnectionPool.pool[PrinterPool.INNER_PRINTER_ADDRESS] as BluetoothConnection).socket
        shadowOf(lost).outputStreamSink.close()
        // Closing the shadow's sink and the socket breaks the link without any call to the pool.
        lost.close()
        js { m.printText(INNER_PRINTER_UUID, "Lost", it) }
        // The first job after the loss fails and marks the printer ERROR; the next job makes a new
        // connection.
        awaitStatus(INNER_PRINTER_UUID, "ERROR")
        js { m.printText(INNER_PRINTER_UUID, "Again", it) }
        waitUntil { ConnectionPool.pool[PrinterPool.INNER_PRINTER_ADDRESS]?.isActive() == true }
        // The reconnection put a new BluetoothConnection in ConnectionPool, so its sink is fetched
        // again.
        val sink = shadowOf((ConnectionPool.pool[PrinterPool.INNER_PRINTER_ADDRESS] as BluetoothConnection).socket).outputStreamSink
        // 6 is the byte length of "Again\n".
        waitUntil { sink.available() >= 6 }
        assertEquals("Again\n", String(ByteArray(sink.available()).also { sink.read(it) }, gb))
    }

    @Test
    fun receiptSectionsFollowTheOrderTypeAndTaxInvoice() {
        val sunmi = JsSide.SunmiPrinter()
        launch(sunmi)
        fun receipt(order: String, taxInvoice: Boolean): String {
            // Clears the bytes recorded so far, so each receipt is read on its own.
            sunmi.received.reset()
            js { m.printReceiptbyAIDL(order, store, taxInvoice, it) }
            return String(sunmi.received.toByteArray(), gb)
        }

        val pickup = ""","takeAwayDetail":{"customerName":"Ann","phone":"0400","pickUpTime":1700003600000,"deliveryProvider":"UberEats"}"""
        // A takeaway order with taxInvoice false, surcharge 0 and amount equal to subtotal: none
        // of the four labels below may appear.
        val takeaway = receipt(order("TAKEAWAY", surcharge = 0, amount = 2000, detail = pickup), false)
        assertInOrder(takeaway, "Takeaway", "Order No.：A12", "UberEats", "Ann 0400", "Pickup Time：${time(1700003600000)}", "Subtotal：$20.00", "Total：$20.00")
        listOf("TAX INVOICE", "Surcharge", "Discount", "GST").forEach { assertFalse(it, it in takeaway) }

        val address = """{"address1":"9 Bay Rd","address2":null,"city":"Manly","state":"NSW","postCode":"2095","lat":0,"lng":0}"""
        val delivery = ""","deliveryDetail":{"name":"Bob","phone":"0411","expectArriveTime":1700007200000,"address":$address}"""
        assertInOrder(receipt(order("DELIVERY", detail = delivery), false), "Delivery", "Bob 0411", "9 Bay Rd  Manly", "Delivery Time：${time(1700007200000)}")
    }

    @Test
    fun aSunmiStatusOtherThanZeroRejects() {
        // A Sunmi status other than 0 makes both AIDL calls reject with the same message, and
        // nothing is sent.
        val sunmi = JsSide.SunmiPrinter(status = 1)
        launch(sunmi)
        assertEquals("printer is not available", rejection { m.printTextbyAIDL("Hi", it) }.message)
        assertEquals("printer is not available", rejection { m.printReceiptbyAIDL(order("DINEIN"), store, true, it) }.message)
        assertEquals(0, sunmi.received.size())
    }

    @Test
    fun aClosedPrinterStreamEndsBrokenAndConnectPrinterBringsItBack() {
        launch()
        NetworkPrinter().use { device ->
            val id = put(device)
            // The device closes its side, and the pool reports BROKEN. connectPrinter then
            // resolves true and the printer returns to READY.
            device.dropConnection()
            awaitStatus(id, "BROKEN")
            assertEquals(true, js { m.connectPrinter(id, false, it) })
            awaitStatus(id, "READY")
        }
    }
}
