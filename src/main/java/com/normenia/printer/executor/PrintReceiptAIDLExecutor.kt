/*
 * Assembles a full receipt in one byte buffer and hands it to the external printer service in a
 * single raw send. It sets justification first and builds the section requests at a width of 480.
 * The store block prints only for tax invoices, then customer, items and summary follow in that
 * order, and a feed and cut ends the receipt.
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
import com.sunmi.extprinterservice.ExtPrinterService
import java.io.ByteArrayOutputStream

class PrintReceiptAIDLExecutor(
    val ctx: Context,
    val printerAIDL: ExtPrinterService?,
    val order: OrderDetails,
    private val isTaxInvoice: Boolean,
    val store: ReadableMap
):PrintRequestExecutor(){
    override fun execute() {
        val output = ByteArrayOutputStream()

        output.write(PrintCommands.justify(alignment = 1))

        val printWidth = 480
        val customerDetails = CustomerDetailsPrintRequest(processCustomerDetails(ctx, order), printWidth)
        val storeDetails = StoreDetailsPrintRequest(StoreDetails(store), printWidth)
        val orderItemDetails = OrderItemDetailsPrintRequest(ctx, order.items.map { OrderItemDetails(it, 10) }, printWidth)
        val orderSummaryDetails = OrderSummaryPrintRequest(ctx, OrderSummaryDetails(order), printWidth, isTaxInvoice)

        val requests = mutableListOf<PrintRequest<*>>()
        if (isTaxInvoice) {
            requests.add(storeDetails)
        }
        requests.addAll(listOf(customerDetails, orderItemDetails, orderSummaryDetails))
        // All sections append to the same buffer, so list order is print order; a null printerAIDL
        // means the bytes are built but never sent.
        requests.forEach { it.print(output) }

        output.write(PrintCommands.feedAndCut())
        printerAIDL?.sendRawData(output.toByteArray())
    }
}
