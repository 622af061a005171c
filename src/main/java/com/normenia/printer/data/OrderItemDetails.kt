/*
 * Wraps an order item with read-through getters for printing, and a font size that defaults to 20.
 */
package com.normenia.printer.data

import com.normenia.printer.data.dto.OrderItem

data class OrderItemDetails(val orderItem: OrderItem, val fontSize: Int = 20) {
    val product: String get() = orderItem.product.name
    val quantity: Int get() = orderItem.quantity
    /**
     * Each option becomes one line, such as "Size: Largex2"; a zero-quantity selection turns into
     * an empty string but keeps its comma.
     */
    val optionStr: String
        get() = orderItem.options.joinToString("\n") {
            val str =
                it.selections.joinToString(",") { if (it.quantity == 0) "" else "${it.name}x${it.quantity}" }
            if (str.isEmpty()) "" else "${it.name}: $str"
        }
    val unitPrice: Int get() = orderItem.unitPrice
    val note: String? get() = orderItem.note
}
