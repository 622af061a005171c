/*
 * Registers KeyboardModule as this package's only native module, built for the given context, and
 * supplies no view managers.
 */
package com.normenia.linkKiosk.keyboard

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager

class KeyboardPackage : ReactPackage {
    override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*, *>> {
        return emptyList()
    }
    /**
     * Each call builds a new module instance.
     */
    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> {
        val modules: MutableList<NativeModule> = ArrayList()
        modules.add(KeyboardModule(reactContext))
        return modules
    }
}
