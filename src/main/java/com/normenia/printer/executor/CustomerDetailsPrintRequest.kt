/*
 * Writes a customer header block as printer command bytes into a shared buffer. It prints a title
 * and the order number at a larger size, then the delivery provider, the name with phone, and the
 * address, each only when it is non-blank. It ends with a time line, which comes from the takeaway
 * record when one exists and otherwise from the order's creation time.
 */
package com.normenia.printer.executor

import com.normenia.printer.command.EscPosCommands
import com.normenia.printer.command.PrintCommands
import com.normenia.printer.data.CustomerPrintDetails
import com.normenia.utils.TimeUtil
import java.io.ByteArrayOutputStream
import java.sql.Timestamp

class CustomerDetailsPrintRequest(
    val data: CustomerPrintDetails,
    printerWidth:Int,
    val gridConfig: List<PrintCommands.GridConfig> = OrderItemPrintRequest.OrderItemGridConfig
) : PrintRequest<CustomerPrintDetails>(printerWidth) {
    /**
     * Subtracts timeBefore from the takeaway time, and Timestamp reads both as epoch milliseconds;
     * for example, time 1,800,000 and timeBefore 600,000 format the instant 1,200,000.
     */
    private fun getTime(data: CustomerPrintDetails): String {
        if (data.takeaway != null) {
            return TimeUtil.formatDateTime(Timestamp(data.takeaway.time - data.timeBefore))
        } else {
            return TimeUtil.formatDateTime(Timestamp(data.createdTime))
        }
    }

    override fun print(output: ByteArrayOutputStream) {
        output.write(PrintCommands.printText(printerWidth, data.title, sizeMulti = 20))
        output.write(EscPosCommands.printFeedNLines(1))
        output.write(PrintCommands.printText(printerWidth, data.orderNumberTxt, sizeMulti = 20))
        output.write(EscPosCommands.printFeedNLines(1))

        // A null takeaway or provider makes isNullOrBlank true, so the !! below is reached only
        // with a non-blank value.
        if (!data.takeaway?.deliveryProvider.isNullOrBlank()) {
            output.write(PrintCommands.printText(printerWidth, data.takeaway!!.deliveryProvider!!, 1, 10))
        }
        if (!data.takeaway?.name.isNullOrBlank()) {
            output.write(PrintCommands.printText(printerWidth, "${data.takeaway!!.name} ${data.takeaway!!.phone}", 1, 10))
        }
        if (!data.takeaway?.address.isNullOrBlank()) {
            output.write(PrintCommands.printText(printerWidth, "${data.takeaway?.address}", 1, 10))
        }
        output.write(PrintCommands.printText(printerWidth, "${data.timeTitle}：${getTime(data)}", 1, 10))
        output.write(EscPosCommands.printLineFeed())
    }
}
