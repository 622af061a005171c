package com.normenia.example

import com.facebook.react.bridge.ReadableMap
import com.normenia.linkKiosk.mapEventToType
import com.normenia.linkKiosk.sendBroadcast
import com.normenia.printer.PrinterModule
import com.normenia.stubs.printer.NetworkPrinter
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/**
 * The kiosk's start: Android creates MainApplication and launches MainActivity under Robolectric.
 * Plays the JS side: prints the native modules JS sees, adds two network printers and prints on
 * each, and prints each event JS receives, here the printers' statuses and one broadcast of each
 * kind that a push message makes.
 */
@RunWith(RobolectricTestRunner::class)
class KioskStart {
    @Test
    fun start() {
        val activity = JsSide.launch()
        println("started ${activity.javaClass.simpleName}, splash shown: ${ShadowDialog.getLatestDialog().isShowing}")
        println("native modules JS sees: " + JsSide.reactContext()!!.nativeModules.joinToString { it.name })
        val printers = JsSide.module<PrinterModule>()
        NetworkPrinter().use { kitchen -> NetworkPrinter().use { bar ->
            val ids = listOf(kitchen, bar).map { device ->
                JsSide.JsPromise().also { printers.putNetworkPrinter(device.host, device.port, null, "", it) }.await() as String
            }
            fun listed() = JsSide.JsPromise().also { printers.getPrinters(it) }.await() as ReadableMap
            JsSide.waitUntil { ids.all { listed().getMap(it)?.getString("status") == "READY" } }
            println("getPrinters: ${listed()}")
            ids.zip(listOf("Kitchen ticket", "Bar ticket")).forEach { (id, text) -> printers.printText(id, text, JsSide.JsPromise()) }
            JsSide.waitUntil { String(kitchen.received).endsWith("Kitchen ticket\n") && String(bar.received).endsWith("Bar ticket\n") }
            println("kitchen printer got ${kitchen.received.size} bytes, bar printer got ${bar.received.size} bytes")
        } }
        listOf("notification", "LOGIN", "order", "booking", "PAYMENT", "job").forEach {
            sendBroadcast(activity, mapEventToType(it), "store-1", it, "a message", "table 4")
        }
        JsSide.waitUntil { JsSide.events().size >= 6 }
        JsSide.events().forEach { println("JS event ${it.key}: ${it.value}") }
    }
}
