/*
 * Turns one order item into grid rows. The main row has two columns, the product and its line
 * total, and optional indented four-column rows follow for the option text and the note, all in
 * the item's own font size. The companion holds several column layouts, two of which are the
 * defaults here and in the customer and item-table requests.
 */
package com.normenia.printer.executor

import com.normenia.printer.command.PrintCommands
import com.normenia.printer.data.OrderItemDetails
import java.io.ByteArrayOutputStream

class OrderItemPrintRequest(
    val data: OrderItemDetails,
    printerWidth:Int,
    val gridConfig: List<PrintCommands.GridConfig> = OrderItemGridConfig,
    val indentedConfig: List<PrintCommands.GridConfig> = IndentedGridConfig,
): PrintRequest<OrderItemDetails>(printerWidth)
{
    override fun print(output: ByteArrayOutputStream) {

        output.write(
            PrintCommands.printColumnText(
                printerWidth,
                listOf(data.product, "$${getDecimalPrice(data.unitPrice * data.quantity)}"),
                gridConfig = gridConfig,
                sizeMulti = data.fontSize.toByte()
            )
        )

        if (!data.optionStr.isBlank()) {
            output.write(
                PrintCommands.printColumnText(
                    printerWidth,
                    listOf("", data.optionStr, "", ""),
                    gridConfig = indentedConfig,
                    sizeMulti = data.fontSize.toByte()
                )
            )
        }

        if (!data.note.isNullOrBlank()) {
            output.write(
                PrintCommands.printColumnText(
                    printerWidth,
                    listOf("", data.note!!, "", ""),
                    gridConfig = indentedConfig,
                    sizeMulti = data.fontSize.toByte()
                )
            )
        }
    }

    companion object {
        /**
         * The first arguments, 260 and 220, sum to 480, which is the width
         * PrintReceiptAIDLExecutor passes in.
         */
        internal val OrderItemGridConfig = listOf(
            PrintCommands.GridConfig(260, 0),
            PrintCommands.GridConfig(220, align = 2)
        )

        internal val IndentedGridConfig = listOf(
            PrintCommands.GridConfig(40, 0),
            PrintCommands.GridConfig(300, 0),
            PrintCommands.GridConfig(60, align = 2),
            PrintCommands.GridConfig(220, align = 2)
        )

        val kitchenGridConfig = listOf(
            PrintCommands.GridConfig(320, 0),
        )

        val kitchenIndentedGridConfig = listOf(
            PrintCommands.GridConfig(20, 0),
            PrintCommands.GridConfig(300, 0),
            PrintCommands.GridConfig(20, align = 2),
        )

    }
}
