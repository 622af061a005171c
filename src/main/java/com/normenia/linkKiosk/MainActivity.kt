/*
 * Hosts the React Native app in a full-screen kiosk activity. Once the React context initializes,
 * the listener wires local-broadcast receivers that push server events into JavaScript. Whenever
 * the window gains focus, the system bars are hidden again. The delegate renders the JS component
 * inside a gesture-handler root view.
 */
package com.normenia.linkKiosk

import android.content.IntentFilter
import android.os.Bundle
import android.support.v4.content.LocalBroadcastManager
import android.view.View

import com.facebook.react.ReactActivityDelegate
import com.facebook.react.ReactFragmentActivity
import com.facebook.react.ReactInstanceManager
import com.facebook.react.ReactRootView
import com.facebook.react.bridge.ReactContext
import com.facebook.react.modules.core.DeviceEventManagerModule
import com.swmansion.gesturehandler.react.RNGestureHandlerEnabledRootView

import org.devio.rn.splashscreen.SplashScreen

class MainActivity : ReactFragmentActivity() {

    override fun getMainComponentName(): String? {
        return "linkkiosk"
    }

    /**
     * Set once the React context is ready; null before then.
     */
    private var mReactContext: ReactContext? = null

    /**
     * Receivers can only be made after initialization, because the event emitter they forward to
     * comes from the React context.
     */
    private val mReactInstanceEventListener: ReactInstanceManager.ReactInstanceEventListener = object : ReactInstanceManager.ReactInstanceEventListener {
        override fun onReactContextInitialized(context: ReactContext) {
            mReactContext = context
            val eventEmitter = context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
            // Every action whose event the receiver hands to JS is listened for. Job broadcasts
            // reach no receiver registered here.
            LocalBroadcastManager.getInstance(this@MainActivity)
                    .registerReceiver(EventBroadcastReceiver(eventEmitter), IntentFilter(NOTIFICATION_DEFINED_BROADCAST))
            // Each action gets its own receiver instance, all sharing the same emitter, so an
            // ORDER_DEFINED broadcast reaches only the receiver registered for that action.
            LocalBroadcastManager.getInstance(this@MainActivity)
                    .registerReceiver(EventBroadcastReceiver(eventEmitter), IntentFilter(LOGIN_DEFINED_BROADCAST))
            LocalBroadcastManager.getInstance(this@MainActivity)
                    .registerReceiver(EventBroadcastReceiver(eventEmitter), IntentFilter(ORDER_DEFINED_BROADCAST))
            LocalBroadcastManager.getInstance(this@MainActivity)
                    .registerReceiver(EventBroadcastReceiver(eventEmitter), IntentFilter(BOOKING_DEFINED_BROADCAST))
            LocalBroadcastManager.getInstance(this@MainActivity)
                    .registerReceiver(EventBroadcastReceiver(eventEmitter), IntentFilter(PAYMENT_DEFINED_BROADCAST))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Receivers are registered only through this listener, so no broadcast reaches JS until
        // the React context has initialized.
        reactInstanceManager.addReactInstanceEventListener(mReactInstanceEventListener)
        SplashScreen.show(this)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Re-applying on every focus gain hides the bars again after anything that brought them
        // back, such as a dialog.
        if (hasFocus) {
            hideSystemUI()
        }
    }

    /**
     * IMMERSIVE_STICKY lets a swipe reveal the bars briefly, after which they hide again without
     * these flags being cleared.
     */
    fun hideSystemUI() {
        // Set the IMMERSIVE flag.
        // Set the content to appear under the system bars so that the content
        // doesn't resize when the system bars hide and show.
        window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_FULLSCREEN
                or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
    }

    /**
     * Returns the instance of the [ReactActivityDelegate], using a gesture-handler-enabled root view.
     */
    override fun createReactActivityDelegate(): ReactActivityDelegate {
        // The component name passed here must match the name the JS bundle registers, "linkkiosk".
        return object : ReactActivityDelegate(this, getMainComponentName()) {
            override fun createRootView(): ReactRootView {
                return RNGestureHandlerEnabledRootView(this@MainActivity)
            }
        }
    }
}
