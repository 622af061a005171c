/*
 * A native module with no methods of its own, registered with React Native under the name
 * "Keyboard".
 */
package com.normenia.linkKiosk.keyboard

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule

class KeyboardModule(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {

    override fun getName(): String {
        return "Keyboard"
    }
}
