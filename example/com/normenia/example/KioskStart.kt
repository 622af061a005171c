package com.normenia.example

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The kiosk's start: Android creates MainApplication and launches MainActivity under Robolectric.
 * Plays the JS side: prints the native modules JS sees and each event JS receives.
 */
@RunWith(RobolectricTestRunner::class)
class KioskStart {
    @Test
    fun start() {
        val sunmi = JsSide.SunmiPrinter()
        val activity = JsSide.launch(sunmi)
        println("started ${activity.javaClass.simpleName}")
        println("native modules JS sees: " + JsSide.reactContext()!!.nativeModules.joinToString { it.name })
        Thread.sleep(2000)
        JsSide.waitUntil { true }
        JsSide.events().forEach { println("JS event ${it.key}: ${it.value}") }
    }
}
