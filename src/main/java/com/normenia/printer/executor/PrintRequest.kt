package com.normenia.printer.executor

/**
 * Takes a price in cents and formats it in the default locale, so 1234 gives "12.34".
 */
internal fun getDecimalPrice(price: Int): String {
    return String.format("%.2f", price / 100.0)
}
