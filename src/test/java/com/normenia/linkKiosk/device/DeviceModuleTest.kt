/*
 * Tests that getDeviceSN, answered through a promise, gives the first non-empty value of four
 * system properties taken in a fixed order, and Build.SERIAL when every one of them is empty.
 */
package com.normenia.linkKiosk.device

import android.os.Build
import com.normenia.example.JsSide
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowSystemProperties

@RunWith(RobolectricTestRunner::class)
class DeviceModuleTest {
    private fun serial(): Any? {
        val promise = JsSide.JsPromise()
        JsSide.module<DeviceModule>().getDeviceSN(promise)
        return promise.await()
    }

    @Test
    fun getDeviceSNGivesTheFirstNonEmptyPropertyInOrderElseBuildSerial() {
        JsSide.launch()
        listOf("gsm.sn1", "ril.serialnumber", "ro.serialno", "sys.serialnumber").forEach { ShadowSystemProperties.override(it, "") }
        assertEquals(Build.SERIAL, serial())

        // Each override below sets a property that comes earlier in the order than the one before
        // it, so each assertion shows that the new property wins over the values already set.
        ShadowSystemProperties.override("sys.serialnumber", "SYS-1")
        assertEquals("SYS-1", serial())
        ShadowSystemProperties.override("ro.serialno", "RO-1")
        assertEquals("RO-1", serial())
        ShadowSystemProperties.override("gsm.sn1", "GSM-1")
        assertEquals("GSM-1", serial())
    }
}
