/*
 * Builds the takeaway customer print block from an order, with localized takeaway titles.
 */
package com.normenia.printer.data

import android.content.Context

import com.normenia.linkKiosk.R
import com.normenia.printer.data.dto.OrderDetails

import java.util.concurrent.TimeUnit

/**
 * Throws if pickupDetails is null; timeBefore is zero minutes, which is 0 ms.
 */
class PickupCustomer(ctx: Context, order: OrderDetails) : CustomerPrintDetails(
    ctx,
    order.orderNumber,
    order.createdAt,
    TimeUnit.MINUTES.toMillis(0L),
    PickupDetails(order.pickupDetails!!),
    ctx.getString(R.string.takeAwayOrder),
    ctx.getString(R.string.takeAwayTime),
    ctx.getString(R.string.address)
)
