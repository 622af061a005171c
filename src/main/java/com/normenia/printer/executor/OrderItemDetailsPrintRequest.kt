/*
 * Prints the item table of a receipt. It writes a header row of localized product and price labels
 * on the same grid as the rows, then a divider, then one OrderItemPrintRequest per item in list
 * order into the same buffer, and finally a closing divider.
 */
package com.normenia.printer.executor

import android.content.Context
import com.normenia.linkKiosk.R
import com.normenia.printer.command.PrintCommands
import com.normenia.printer.data.OrderItemDetails
import java.io.ByteArrayOutputStream

class OrderItemDetailsPrintRequest(
    val ctx: Context,
    val data: List<OrderItemDetails>,
    printerWidth:Int,
    val gridConfig: List<PrintCommands.GridConfig> = OrderItemPrintRequest.OrderItemGridConfig,
    val indentedConfig: List<PrintCommands.GridConfig> = OrderItemPrintRequest.IndentedGridConfig
): PrintRequest<OrderItemDetails>(printerWidth) {
    override fun print(output: ByteArrayOutputStream) {
        // Product | Price header
        output.write(
            PrintCommands.printColumnText(
                printerWidth,
                listOf(ctx.getString(R.string.product), ctx.getString(R.string.price)),
                sizeMulti = 10,
                gridConfig = gridConfig
            )
        )
        output.write(PrintCommands.printHorizontalDivider(printerWidth))
        // each order items
        data.map { OrderItemPrintRequest(it, printerWidth, gridConfig, indentedConfig) }.forEach { it.print(output) }
        output.write(PrintCommands.printHorizontalDivider(printerWidth))
    }
}
