/*
 * Order kinds, each holding a one-letter code that only this module may reassign.
 */
package com.normenia.printer.data.dto

enum class ORDER_TYPE(charValue: String) {
    DINEIN("D"),
    TAKEAWAY("T"),
    DELIVERY("E"),
    BOOKING("B");

    var value: String = charValue
        internal set
}
