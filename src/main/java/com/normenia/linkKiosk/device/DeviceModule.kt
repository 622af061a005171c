/*
 * Exposes a React Native module that reports a device serial number. getDeviceSN looks up the
 * hidden SystemProperties class by reflection and tries four property keys in a fixed order, then
 * falls back to Build.SERIAL. It resolves the promise with the first non-empty value found, and
 * rejects it if any step throws.
 */
package com.normenia.linkKiosk.device

import android.os.Build
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import java.lang.reflect.Method

class DeviceModule(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {

    /**
     * JavaScript finds this module under this name.
     */
    override fun getName(): String {
        return "Device"
    }

    @ReactMethod
    fun getDeviceSN(promise: Promise) {
        try {
            val c = Class.forName("android.os.SystemProperties")
            val get: Method = c.getMethod("get", String::class.java)
            // The order sets priority: if gsm.sn1 is empty but ril.serialnumber has a value, that
            // value is returned and the later keys still run but are skipped.
            var sn: String = get.invoke(c, "gsm.sn1") as String
            if (sn == "") sn = get.invoke(c, "ril.serialnumber") as String
            if (sn == "") sn = get.invoke(c, "ro.serialno") as String
            if (sn == "") sn = get.invoke(c, "sys.serialnumber") as String
            if (sn == "") sn = Build.SERIAL
            promise.resolve(sn)
        } catch (e: Exception) {
            promise.reject(e)
        }
    }
}
