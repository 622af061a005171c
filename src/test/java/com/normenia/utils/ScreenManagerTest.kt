/*
 * Checks that ScreenManager.init takes every display the DisplayManager reports, in the same
 * order, after a second display is added to Robolectric's default one.
 */
package com.normenia.utils

import android.content.Context
import android.hardware.display.DisplayManager
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDisplayManager

@RunWith(RobolectricTestRunner::class)
class ScreenManagerTest {
    @Test
    fun initTakesEveryDisplayTheDisplayManagerHas() {
        val context = RuntimeEnvironment.getApplication()
        ShadowDisplayManager.addDisplay("w800dp-h480dp")
        ScreenManager.instance.init(context)

        val displays = (context.getSystemService(Context.DISPLAY_SERVICE) as DisplayManager).displays
        // Robolectric's default display plus the one added gives 2.
        assertEquals(2, displays.size)
        assertArrayEquals(displays, ScreenManager.instance.displays)
    }
}
