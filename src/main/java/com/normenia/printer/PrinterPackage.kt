/*
 * Each createNativeModules call builds a new PrinterModule on the given context, and the package
 * adds no view managers, so it brings no native UI.
 */
package com.normenia.printer

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager

/**
 * Registers PrinterModule, which JavaScript sees as "LinkEscPosPrinter".
 */
class PrinterPackage : ReactPackage {

    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> =
        listOf(PrinterModule(reactContext))

    override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*, *>> = emptyList()
}
