/*
 * Builds the delivery variant of the customer print block from an order, with localized delivery
 * titles.
 */
package com.normenia.printer.data

import android.content.Context

import com.normenia.linkKiosk.R
import com.normenia.printer.data.dto.OrderDetails

import java.util.concurrent.TimeUnit

/**
 * Throws if the order has no delivery details; timeBefore is zero minutes, which is 0 ms.
 */
class DeliveryCustomer(ctx: Context, order: OrderDetails) : CustomerPrintDetails(
    ctx,
    order.orderNumber,
    order.createdAt,
    TimeUnit.MINUTES.toMillis(0L),
    DeliveryDetails(order.deliveryDetails!!),
    ctx.getString(R.string.deliveryOrder),
    ctx.getString(R.string.deliveryTime),
    ctx.getString(R.string.address)
)
