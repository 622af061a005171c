package com.normenia.printer.exception

import java.io.IOException

/**
 * The printer cannot be reached or is not connected.
 */
class PrinterConnectionException(message: String) : IOException(message)
