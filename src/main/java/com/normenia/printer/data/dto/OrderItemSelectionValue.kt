/*
 * One chosen value inside an OrderItemSelection, with its name, value string, price and quantity
 * as integers.
 */
package com.normenia.printer.data.dto

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Unrecognized JSON fields are skipped.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class OrderItemSelectionValue(
    @JsonProperty("name")
    val name: String,
    @JsonProperty("value")
    val value: String,
    @JsonProperty("price")
    val price: Int,
    @JsonProperty("quantity")
    val quantity: Int
)
