/*
 * Translates SPI messages between the library model and bridge maps. toMap copies the id and event
 * name and converts the data map, while toObj rebuilds a Message from id, event and a data map
 * read back into plain Kotlin values. Each direction has a private helper that walks nested maps
 * by calling itself.
 */
package com.normenia.assembly.spi.mapper

import com.assemblypayments.spi.model.Message
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.ReadableType
import com.facebook.react.bridge.WritableMap

object MessageMapper : Mapper<Message> {

    override fun toMap(obj: Message): WritableMap = Arguments.createMap()
        .apply {
            putString("id", obj.id)
            putString("event", obj.eventName)
            putMap("data", hashMapToWritableMap(obj.data))
        }

    @Suppress("UNCHECKED_CAST")
    private fun hashMapToWritableMap(
        items: Map<String, Any?>?
    ): WritableMap = Arguments.createMap().apply {
        // A null data map gives an empty map, and a value of any type not listed below, such as a
        // Long, gets no entry.
        items?.forEach { item ->
            try {
                val key = item.key
                val any = item.value
                when (any) {
                    is Boolean -> putBoolean(key, any)
                    is Int -> putInt(key, any)
                    is Double -> putDouble(key, any)
                    is Float -> putDouble(key, any.toDouble())
                    is String -> putString(key, any)
                    is Map<*, *> -> putMap(key, hashMapToWritableMap(any as Map<String, Any?>))
                    // Map elements become maps; plain values stay as they are.
                    is List<*> -> putArray(key, Arguments.fromList(
                        any.map { if (it is Map<*, *>) Arguments.toBundle(hashMapToWritableMap(it as Map<String, Any?>)) else it }
                    ))
                    null -> putNull(key)
                    else -> {
                    }
                }
            } catch (exception: Exception) {
                // Values that cannot be converted are reported as a descriptive string
                putString(
                    item.key,
                    "Mapper [com.normenia.assembly.spi.mapper.MessageMapper::hashMapToWritableMap] cannot map data ${item.value}"
                )
            }
        }
    }

    private fun readableMapToHashMap(
        readableMap: ReadableMap?
    ): Map<String, Any?> {
        val map = mutableMapOf<String, Any?>()
        // A null input yields an empty map rather than an error.
        readableMap ?: return map

        readableMap.keySetIterator().let {
            while (it.hasNextKey()) {
                val key = it.nextKey()
                // For example, 3.0 becomes Int 3 and 2.5 stays 2.5. 3e10 stays a Double because
                // toInt clamps it to 2147483647, which no longer matches.
                map[key] = when (readableMap.getType(key)) {
                    ReadableType.Null -> null
                    ReadableType.Boolean -> readableMap.getBoolean(key)
                    // Whole numbers in Int range are read as Int; any other number keeps its Double.
                    ReadableType.Number -> readableMap.getDouble(key).let { if (it == it.toInt().toDouble()) it.toInt() else it }
                    ReadableType.String -> readableMap.getString(key)
                    ReadableType.Map -> readableMapToHashMap(readableMap.getMap(key))
                    // Arrays go to Arguments.toList without the number narrowing applied above.
                    ReadableType.Array -> Arguments.toList(readableMap.getArray(key))
                }
            }
        }
        return map
    }

    /**
     * Missing data gives an empty data map through the null check in readableMapToHashMap.
     */
    override fun toObj(map: ReadableMap): Message = Message(
        map.getString("id"),
        map.getString("event"),
        readableMapToHashMap(map.getMap("data")),
        false
    )

}
