/*
 * Supplies React Native with one native module and no view managers; each createNativeModules call
 * builds a new FirebaseTopicModule on the context it is given.
 */
package com.normenia.firebase

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager

/**
 * Registers FirebaseTopicModule, which JavaScript sees as "FirebaseTopic".
 */
class FirebaseTopicPackage : ReactPackage {

    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> =
        listOf(FirebaseTopicModule(reactContext))

    override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*, *>> = emptyList()
}
