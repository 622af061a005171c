package com.normenia.example

import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactContext
import com.facebook.react.modules.core.DeviceEventManagerModule
import com.normenia.linkKiosk.MainActivity
import com.normenia.linkKiosk.MainApplication
import com.normenia.stubs.sns.SnsServer
import com.sunmi.extprinterservice.ExtPrinterService
import java.io.ByteArrayOutputStream
import java.util.concurrent.CompletableFuture
import java.util.concurrent.ExecutionException
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Plays the JS side of the kiosk: launches the app as Android does, with the Sunmi printer service
 * of the device bound, and reads what the native side hands to JS.
 */
object JsSide {
    /** The device's Sunmi printer service: status 0 when ready; keeps every byte it is sent. */
    class SunmiPrinter(var status: Int = 0) : ExtPrinterService.Stub() {
        val received = ByteArrayOutputStream()
        val cuts = mutableListOf<Pair<Int, Int>>()

        override fun getPrinterStatus() = status

        override fun cutPaper(mode: Int, feed: Int): Int {
            cuts += mode to feed
            return 0
        }

        override fun sendRawData(data: ByteArray): Int {
            println("Sunmi printer got ${data.size} bytes")
            received.write(data)
            return 0
        }
    }

    /** A JS promise: settled once, read with await. */
    class JsPromise : Promise {
        private val settled = CompletableFuture<Any?>()

        override fun resolve(value: Any?) {
            settled.complete(value)
        }

        override fun reject(throwable: Throwable) {
            settled.completeExceptionally(throwable)
        }

        override fun reject(code: String, message: String) {
            settled.completeExceptionally(JsError(code, message))
        }

        /** The value it resolved; throws what it was rejected with. */
        fun await(): Any? {
            waitUntil { settled.isDone }
            try {
                return settled.get()
            } catch (e: ExecutionException) {
                throw e.cause!!
            }
        }
    }

    class JsError(val code: String, message: String) : Exception(message)

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    fun waitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    /**
     * Starts the SNS stand-in (before the app's AWS client is first made) and binds the Sunmi
     * service for PrinterModule's intent, then launches the kiosk.
     */
    fun launch(sunmi: SunmiPrinter = SunmiPrinter()): MainActivity {
        SnsServer.start()
        val app = RuntimeEnvironment.getApplication()
        val intent = Intent("com.sunmi.extprinterservice.PrinterService").setPackage("com.sunmi.extprinterservice")
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
            intent, ComponentName("com.sunmi.extprinterservice", "PrinterService"), sunmi
        )
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitUntil { reactContext() != null }
        return activity
    }

    fun reactContext(): ReactContext? =
        (RuntimeEnvironment.getApplication() as MainApplication).reactNativeHost.reactInstanceManager.currentReactContext

    /** Every event JS has received, in order. */
    fun events(): List<Map.Entry<String, Any?>> =
        (reactContext()!!.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
                as DeviceEventManagerModule.JSEventEmitter).events.toList()

    inline fun <reified T : com.facebook.react.bridge.NativeModule> module(): T = reactContext()!!.getNativeModule(T::class.java)!!
}
