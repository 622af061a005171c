/*
 * Discount kinds, each tagged with a one-letter code stored in value.
 */
package com.normenia.printer.data.dto

enum class DISCOUNT_TYPE(charValue: String) {
    PERCENTAGE("P"),
    UNIT("U");

    var value: String = charValue
        internal set
}
