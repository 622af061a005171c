/*
 * Registers the SPI bridge with React Native: each call to createNativeModules builds a fresh
 * SpiModule around the given context, and the package adds no view managers.
 */
package com.normenia.assembly.spi

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager

import java.util.ArrayList

class SpiPackage : ReactPackage {

    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> {
        return ArrayList<NativeModule>().apply {
            add(SpiModule(reactContext))
        }
    }

    override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*, *>> = emptyList()

}
