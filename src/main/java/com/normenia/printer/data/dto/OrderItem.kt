/*
 * Holds one order line, with its product, chosen options, quantity, unit price, optional note and
 * optional print zone, each mapped from a same-named JSON key.
 */
package com.normenia.printer.data.dto

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Unknown keys are ignored on read, and status is the only mutable property.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class OrderItem(
    @JsonProperty("options")
    val options: List<OrderItemSelection>,

    @JsonProperty("product")
    val product: Product,

    @JsonProperty("quantity")
    val quantity: Int,

    @JsonProperty("status")
    var status: String,

    @JsonProperty("unitPrice")
    val unitPrice: Int,

    @JsonProperty("note")
    val note: String? = null,

    @JsonProperty("printZone")
    val printZone: PrintZone? = null

)
