/*
 * Registers DeviceModule with React Native. Each call to createNativeModules builds a new module
 * for the context it is given, and the package supplies no view managers.
 */
package com.normenia.linkKiosk.device

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.JavaScriptModule
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager

class DevicePackage : ReactPackage {
    override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*, *>> {
        return emptyList()
    }
    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> {
        val modules: MutableList<NativeModule> = ArrayList()
        modules.add(DeviceModule(reactContext))
        return modules
    }
    /**
     * This is not an override, and each call returns a new empty list.
     */
    fun createJSModules(): List<Class<out JavaScriptModule>> {
        return mutableListOf()
    }

}
