/*
 * Configures the React Native runtime for the whole process: the application exposes a single
 * host, and its package list decides which native modules and views JavaScript can reach. Native
 * libraries are initialized when the process starts, before any activity asks the host for a React
 * instance.
 */
package com.normenia.linkKiosk

import android.app.Application

import com.BV.LinearGradient.LinearGradientPackage
import com.apsl.versionnumber.RNVersionNumberPackage
import com.facebook.react.ReactApplication
import com.facebook.react.ReactNativeHost
import com.facebook.react.ReactPackage
import com.facebook.react.shell.MainReactPackage
import com.facebook.soloader.SoLoader
import com.horcrux.svg.SvgPackage
import com.normenia.assembly.spi.SpiPackage
import com.normenia.firebase.FirebaseTopicPackage
import com.normenia.linkKiosk.device.DevicePackage
import com.normenia.linkKiosk.keyboard.KeyboardPackage
import com.normenia.printer.PrinterPackage
import com.oblador.vectoricons.VectorIconsPackage
import com.react.rnspinkit.RNSpinkitPackage
import com.swmansion.gesturehandler.react.RNGestureHandlerPackage

import io.sentry.RNSentryPackage

import java.util.Arrays

import org.devio.rn.splashscreen.SplashScreenReactPackage

class MainApplication : Application(), ReactApplication {

    private val mReactNativeHost = object : ReactNativeHost(this) {
        override fun getUseDeveloperSupport(): Boolean {
            // With developer support off, the JS bundle is loaded from the app's packaged assets
            // rather than from a development server.
            return false
        }

        override fun getPackages(): List<ReactPackage> {
            // JS code that uses a package missing from this list finds none of its native modules.
            return Arrays.asList(
                    MainReactPackage(),
                    SvgPackage(),
                    SplashScreenReactPackage(),
                    VectorIconsPackage(),
                    RNVersionNumberPackage(),
                    RNSpinkitPackage(),
                    SpiPackage(),
                    PrinterPackage(),
                    DevicePackage(),
                    RNGestureHandlerPackage(),
                    LinearGradientPackage(),
                    FirebaseTopicPackage(),
                    KeyboardPackage(),
                    RNSentryPackage()
            )
        }
    }

    override fun getReactNativeHost(): ReactNativeHost {
        return mReactNativeHost
    }

    override fun onCreate() {
        super.onCreate()
        // React Native loads its native code through SoLoader, so this must run before the host
        // builds a React instance.
        SoLoader.init(this, false)
    }
}
