/*
 * Holds a printer's identity, connection type, address, port, extra text and width.
 */
package com.normenia.printer.device

import java.util.UUID

data class PrinterMeta(val id: UUID, val type: PrinterType, val address: String, val port: Int = 0, var extra: String = "", val width: Int = 480)
