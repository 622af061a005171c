/*
 * Launches the kiosk and checks its start as JS sees it: the native modules registered, in order,
 * the splash dialog that JS hides, the immersive full-screen flags set when the window gains
 * focus, and broadcasts of each push kind reaching JS as events once the React context is ready.
 */
package com.normenia.linkKiosk

import android.view.View
import com.normenia.example.JsSide
import org.devio.rn.splashscreen.SplashScreenModule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @Test
    fun startRegistersEveryPackageAndHandsBroadcastsToJsOnceTheContextIsReady() {
        val activity = JsSide.launch()

        // Modules are listed in registration order, so adding or moving a package changes this
        // list.
        assertEquals(
            listOf("SplashScreen", "Spi", "LinkEscPosPrinter", "Device", "FirebaseTopic", "Keyboard"),
            JsSide.reactContext()!!.nativeModules.map { it.name }
        )

        val splash = ShadowDialog.getLatestDialog()
        assertTrue(splash.isShowing)
        // Hiding through the splash module dismisses the dialog on the main looper, so the test
        // waits for it.
        JsSide.module<SplashScreenModule>().hide()
        JsSide.waitUntil { !splash.isShowing }

        activity.onWindowFocusChanged(true)
        val immersive = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        // Only the three immersive bits are compared; any other flags on the decor view are masked
        // off.
        assertEquals(immersive, activity.window.decorView.systemUiVisibility and immersive)

        listOf(
            NOTIFICATION_DEFINED_BROADCAST to "notification", LOGIN_DEFINED_BROADCAST to "LOGIN",
            ORDER_DEFINED_BROADCAST to "order", BOOKING_DEFINED_BROADCAST to "booking",
            PAYMENT_DEFINED_BROADCAST to "PAYMENT", JOB_DEFINED_BROADCAST to "job"
        ).forEach { (action, event) -> sendBroadcast(activity, action, "store-1", event, "hello", "T4") }
        // The job broadcast gives no event; each other kind carries the table, the message or the
        // device as its value.
        val expected = listOf("notification" to "T4", "LOGIN" to "hello", "order" to "store-1", "booking" to "store-1", "PAYMENT" to "store-1")
        // Waits for as many events as expected; filtering then drops events of other names.
        JsSide.waitUntil { JsSide.events().size >= expected.size }
        assertEquals(expected, JsSide.events().filter { it.key in EVENTS }.map { it.key to it.value })
    }

    companion object {
        val EVENTS = setOf("notification", "LOGIN", "order", "booking", "PAYMENT", "job")
    }
}
