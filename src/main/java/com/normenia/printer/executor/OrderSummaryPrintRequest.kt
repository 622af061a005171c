/*
 * Writes the money part of a receipt and its closing notes. When showPricing is set, it prints the
 * subtotal, a surcharge only if positive, a derived discount only if positive, the amount, and GST
 * only for tax invoices. If a transaction exists, it adds a divider with the payment method and
 * paid amount. Client note and promotion lines follow whether or not pricing is shown.
 */
package com.normenia.printer.executor

import android.content.Context
import com.normenia.linkKiosk.R
import com.normenia.printer.command.PrintCommands
import com.normenia.printer.data.OrderSummaryDetails
import java.io.ByteArrayOutputStream

class OrderSummaryPrintRequest(
    val ctx: Context,
    val summary: OrderSummaryDetails,
    printerWidth: Int,
    val isTaxInvoice: Boolean
) : PrintRequest<OrderSummaryDetails>(printerWidth) {
    override fun print(output: ByteArrayOutputStream) {
        if(summary.showPricing) {
            output.write(PrintCommands.printText(printerWidth, "${ctx.getString(R.string.subtotal)}：$${getDecimalPrice(summary.subtotal)}", 2, 10))
            if (summary.surcharge > 0) {
                output.write(
                    PrintCommands.printText(
                        printerWidth, "${ctx.getString(R.string.surcharge)}：$${getDecimalPrice(summary.surcharge)}"
                    )
                )
            }
            // Any gap between the amount and subtotal plus surcharge counts as discount: subtotal
            // 1000, surcharge 50 and amount 900 give 150, printed as -$ followed by the formatted
            // value; a zero or negative result prints no line.
            val discount = summary.subtotal - summary.amount + summary.surcharge
            if (discount > 0) {
                output.write(
                    PrintCommands.printText(
                        printerWidth, "${ctx.getString(R.string.discounted)}：-$${getDecimalPrice(discount)}"
                    )
                )
            }
            output.write(
                PrintCommands.printText(
                    printerWidth, "${ctx.getString(R.string.amount)}：$${getDecimalPrice(summary.amount)}"
                )
            )
            if (isTaxInvoice) {
                output.write(
                    PrintCommands.printText(
                        printerWidth, "${ctx.getString(R.string.gst)}：$${getDecimalPrice(summary.gstAmt)}"
                    )
                )
            }
            summary.transaction?.let { transaction ->
                val method =
                    ctx.resources.getString(
                        ctx.resources.getIdentifier(
                            transaction.method, "string", ctx.packageName
                        )
                    )
                output.write(PrintCommands.printHorizontalDivider(printerWidth))
                output.write(
                    PrintCommands.printText(
                        printerWidth, "${ctx.getString(R.string.paymentMethod)}：${method}", 2, 10
                    )
                )
                output.write(
                    PrintCommands.printText(
                        printerWidth, "${ctx.getString(R.string.hasPaid)}：$${getDecimalPrice(transaction.amount)}", 2, 10
                    )
                )
            }
        }
        if (summary.clientNote.isNotBlank()){
            output.write(PrintCommands.printText(printerWidth, "${ctx.getString(R.string.clientNote)}: ${summary.clientNote}",  0, 10))
        }
        // The promotion is printed through its string form.
        summary.promotion?.let { promotion->
            output.write(PrintCommands.printText(printerWidth, "${ctx.getString(R.string.promotion)}: $promotion",  0, 10))
        }

    }
}
