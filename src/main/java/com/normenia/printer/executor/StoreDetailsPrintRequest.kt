/*
 * Writes the tax-invoice header for a store: a title, the store name, phone and ABN, one address
 * line, then a divider. The address parts come from the store's address map. A missing key or a
 * null pointer is caught and logged, and the exception is not passed on.
 */
package com.normenia.printer.executor

import android.util.Log
import com.facebook.react.bridge.NoSuchKeyException
import com.normenia.printer.PrinterModule
import com.normenia.printer.command.PrintCommands
import com.normenia.printer.data.StoreDetails
import java.io.ByteArrayOutputStream
import java.io.IOException

class StoreDetailsPrintRequest(val data: StoreDetails, printerWidth: Int) : PrintRequest<StoreDetails>(printerWidth) {
    @Throws(IOException::class)
    override fun print(output: ByteArrayOutputStream) {
        // All four address fields are read before anything is written, so a missing key leaves
        // this whole section out rather than half printed.
        try {
            val line1 = data.address?.getString("address1")
            val line2 = data.address?.getString("city")
            val line3 = data.address?.getString("state")
            val postCode = data.address?.getString("postCode")

            output.write(PrintCommands.printText(printerWidth, "TAX INVOICE", 1, 20))
            output.write(PrintCommands.printText(printerWidth, data.name, 1, 10))
            output.write(
                PrintCommands.printText(printerWidth, "TEL: ${data.phone} ABN: ${data.abn}", leadingFeed = 10)
            )
            // The parts go on one line separated by single spaces, in this order: address1, city,
            // state, postCode.
            output.write(PrintCommands.printText(printerWidth, "$line1 $line2 $line3 $postCode"))
            output.write(PrintCommands.printHorizontalDivider(printerWidth))
        } catch (e: NoSuchKeyException) {
            Log.e(PrinterModule.TAG, "Cannot get store information.", e)
        } catch (e: NullPointerException) {
            Log.e(PrinterModule.TAG, "Cannot get store information.", e)
        }
    }
}
