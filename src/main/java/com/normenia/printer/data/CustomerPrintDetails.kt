package com.normenia.printer.data

import android.content.Context

import com.normenia.linkKiosk.R
import com.normenia.printer.data.dto.ORDER_TYPE
import com.normenia.printer.data.dto.OrderDetails

abstract class CustomerPrintDetails(
    ctx: Context,
    val orderNumber: String,
    val createdTime: Long,
    val timeBefore: Long = 0L,
    val takeaway: TakeawayDetails? = null,
    val title: String,
    val timeTitle: String,
    val address: String
) {
    /**
     * The label and number are joined by a fixed separator character. The text is built once, at
     * construction.
     */
    val orderNumberTxt = ctx.getString(R.string.orderNumber) + "\uff1a$orderNumber"
}

/**
 * Dine-in and booking orders print the dine-in block, takeaway orders the pickup block and
 * delivery orders the delivery block.
 */
fun processCustomerDetails(ctx: Context, order: OrderDetails): CustomerPrintDetails = when (order.type) {
    ORDER_TYPE.DINEIN, ORDER_TYPE.BOOKING -> DineInCustomer(ctx, order)
    ORDER_TYPE.TAKEAWAY -> PickupCustomer(ctx, order)
    ORDER_TYPE.DELIVERY -> DeliveryCustomer(ctx, order)
}
