/*
 * A print request whose print step writes the printer commands for its text, laid out for the
 * printer width, into the output buffer.
 */
package com.normenia.printer.executor

import com.normenia.printer.command.PrintCommands
import java.io.ByteArrayOutputStream

class PrintTextRequest(val text: String, printerWidth: Int) : PrintRequest<String>(printerWidth) {
    override fun print(output: ByteArrayOutputStream) {
        output.write(PrintCommands.printText(printerWidth, text))
    }
}
