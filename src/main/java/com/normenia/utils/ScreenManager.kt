/*
 * Holds a shared display list: callers get the singleton through instance, call init with a
 * Context, then read displays.
 */
package com.normenia.utils

import android.content.Context
import android.hardware.display.DisplayManager
import android.util.Log
import android.view.Display

class ScreenManager private constructor() {
    private val TAG = ScreenManager::class.java.simpleName

    /**
     * Empty until init runs; each init replaces it with the displays present at that moment.
     */
    var displays: Array<Display> = emptyArray()
        private set


    fun init(context: Context) {
        val displayManager =
            context.getSystemService(Context.DISPLAY_SERVICE) as DisplayManager
        displays = displayManager.displays
        Log.d(TAG, "init: ----------->" + displays.size)
    }

    companion object {
        private var manager: ScreenManager? = null
        /**
         * Checks for null before and again inside the class lock, so a thread that waited reuses
         * the instance already created.
         */
        val instance: ScreenManager
            get() {
                if (manager == null) {
                    synchronized(ScreenManager::class.java) {
                        if (manager == null) {
                            manager =
                                ScreenManager()
                        }
                    }
                }
                return manager!!
            }
    }
}
