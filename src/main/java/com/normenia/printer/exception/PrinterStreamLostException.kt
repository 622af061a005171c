package com.normenia.printer.exception

import java.io.IOException

/**
 * The printer's stream ended, so its connection is lost.
 */
class PrinterStreamLostException(message: String) : IOException(message)
