package com.normenia.printer.executor

import java.io.ByteArrayOutputStream

/**
 * Takes a price in cents and formats it in the default locale, so 1234 gives "12.34".
 */
internal fun getDecimalPrice(price: Int): String {
    return String.format("%.2f", price / 100.0)
}

/**
 * One section of a print job, laid out for a printer of the given width.
 */
abstract class PrintRequest<T>(val printerWidth: Int) {
    abstract fun print(output: ByteArrayOutputStream)
}
