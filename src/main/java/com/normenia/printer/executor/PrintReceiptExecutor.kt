/*
 * Builds a whole receipt as one buffer of printer commands and hands that buffer to the printer.
 * Each section request appends to the same stream in turn: the store header first on tax invoices,
 * then customer, items and summary, and last a feed-and-cut command.
 */
package com.normenia.printer.executor

import android.content.Context
import com.facebook.react.bridge.ReadableMap
import com.normenia.printer.command.PrintCommands
import com.normenia.printer.data.OrderItemDetails
import com.normenia.printer.data.OrderSummaryDetails
import com.normenia.printer.data.StoreDetails
import com.normenia.printer.data.dto.OrderDetails
import com.normenia.printer.data.processCustomerDetails
import com.normenia.printer.device.Printer
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.io.ByteArrayOutputStream
import java.io.IOException

class PrintReceiptExecutor(
    val ctx: Context,
    val printer: Printer,
    val order: OrderDetails,
    private val isTaxInvoice: Boolean,
    val store: ReadableMap
) : PrintRequestExecutor() {

    @Throws(IOException::class)
    override fun execute() {
        val outputStream = ByteArrayOutputStream()
        outputStream.write(PrintCommands.justify(1))

        // Every section is laid out for the same width, read from the connected printer's
        // metadata.
        val w = printer.meta.width
        val customerRequest = CustomerDetailsPrintRequest(processCustomerDetails(ctx, order), w)
        val storeRequest = StoreDetailsPrintRequest(StoreDetails(store), w)
        val itemsRequest = OrderItemDetailsPrintRequest(
                ctx,
                order.items.map {  OrderItemDetails(it, 10) }, w)

        val summaryRequest =
            OrderSummaryPrintRequest(ctx, OrderSummaryDetails(order), w, isTaxInvoice)

        // The store header is printed only on tax invoices
        val printRequests = mutableListOf<PrintRequest<*>>()
        if (isTaxInvoice) {
            printRequests.add(storeRequest)
        }

        printRequests.addAll(listOf(customerRequest, itemsRequest, summaryRequest))

        // The list order is the print order, because every section appends to the one shared
        // stream.
        for (req in printRequests) req.print(outputStream)

        outputStream.write(PrintCommands.feedAndCut())
        // Printing runs in a coroutine, so execute returns once the buffer is built, and errors
        // raised inside process never reach this caller.
        GlobalScope.launch {
            printer.process(outputStream)
        }
    }
}
