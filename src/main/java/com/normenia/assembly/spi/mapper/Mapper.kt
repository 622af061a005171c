/*
 * Declares two-way conversion between a model type and bridge maps.
 */
package com.normenia.assembly.spi.mapper

import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.WritableMap

interface Mapper<T> {

    fun toObj(map: ReadableMap): T
    fun toMap(obj: T): WritableMap

}
