package com.normenia.example

import com.normenia.linkKiosk.mapEventToType
import com.normenia.linkKiosk.sendBroadcast
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/**
 * The kiosk's start: Android creates MainApplication and launches MainActivity under Robolectric.
 * Plays the JS side: prints the native modules JS sees and each event JS receives, here the
 * printers' statuses and one broadcast of each kind that a push message makes.
 */
@RunWith(RobolectricTestRunner::class)
class KioskStart {
    @Test
    fun start() {
        val activity = JsSide.launch()
        println("started ${activity.javaClass.simpleName}, splash shown: ${ShadowDialog.getLatestDialog().isShowing}")
        println("native modules JS sees: " + JsSide.reactContext()!!.nativeModules.joinToString { it.name })
        listOf("notification", "LOGIN", "order", "booking", "PAYMENT", "job").forEach {
            sendBroadcast(activity, mapEventToType(it), "store-1", it, "a message", "table 4")
        }
        JsSide.waitUntil { JsSide.events().size >= 6 }
        JsSide.events().forEach { println("JS event ${it.key}: ${it.value}") }
    }
}
