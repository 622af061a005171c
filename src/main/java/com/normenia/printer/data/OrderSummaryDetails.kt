/*
 * Exposes an order's totals, client note, promotion name and transaction for the printed summary.
 */
package com.normenia.printer.data

import com.normenia.printer.data.dto.OrderDetails
import com.normenia.printer.data.dto.Transaction

/**
 * showPricing defaults to true.
 */
data class OrderSummaryDetails(val order: OrderDetails, val showPricing: Boolean = true) {
    val subtotal: Int get() = order.subtotal
    val amount: Int get() = order.amount
    val surcharge: Int get() = order.surcharge
    val gstAmt: Int get() = order.gstAmount
    val clientNote: String get() = order.clientNote
    /**
     * Null when the order has no promotion.
     */
    val promotion: String? get() = order.promotion?.name
    val transaction: Transaction? get() = order.transaction
}
