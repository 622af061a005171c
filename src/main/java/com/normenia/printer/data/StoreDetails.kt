/*
 * Reads store fields from a React Native map on each access.
 */
package com.normenia.printer.data

import com.facebook.react.bridge.ReadableMap

data class StoreDetails(val store: ReadableMap) {
    val name: String
        get() = store.getString("name")!!
    val phone: String
        get() = store.getString("phone")!!
    val abn: String
        get() = store.getString("abn")!!
    /**
     * Throws if location is null; the address map itself may be null.
     */
    val address: ReadableMap?
        get() = store.getMap("location")!!.getMap("address")
}
