/*
 * Builds the dine-in customer print block from an order.
 */
package com.normenia.printer.data

import android.content.Context

import com.normenia.linkKiosk.R
import com.normenia.printer.data.dto.OrderDetails

/**
 * Passes no takeaway details, a zero timeBefore and an empty address.
 */
class DineInCustomer(ctx: Context, order: OrderDetails) : CustomerPrintDetails(
    ctx,
    order.orderNumber,
    order.createdAt,
    0L,
    null,
    ctx.getString(R.string.dineInOrder),
    ctx.getString(R.string.time),
    ""
)
