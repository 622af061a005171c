/*
 * Stores strings with one SharedPreferences file per key: the file name and the entry name are the
 * same string, so write, read and delete must pass identical keys.
 */
package com.normenia.utils

import android.content.Context
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

class SharedPreferenceClient(val applicationContext: Context) {

    /**
     * Returns immediately; callers that need the value stored before continuing must await the
     * Deferred.
     */
    fun writeStringValue(key: String, value: String): Deferred<Unit> = GlobalScope.async {
            val sharedPreference = applicationContext.getSharedPreferences(key, Context.MODE_PRIVATE)
            val editor = sharedPreference.edit()
            editor.putString(key, value)
            editor.apply()
    }

    /**
     * Reads synchronously and returns default when the key was never written or has been deleted.
     */
    fun readStringValue(key: String, default: String): String? {
        val sharedPreference = applicationContext.getSharedPreferences(key, Context.MODE_PRIVATE)
        return sharedPreference.getString(key, default)
    }

    fun deleteValue(key: String) {
        val editor = applicationContext.getSharedPreferences(key, Context.MODE_PRIVATE).edit()
        editor.remove(key)
        editor.apply()
    }

    companion object : SingletonHolder<SharedPreferenceClient, Context>(::SharedPreferenceClient)

}
