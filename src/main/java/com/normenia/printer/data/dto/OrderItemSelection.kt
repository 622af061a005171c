/*
 * Jackson-mapped selection group on an order item, holding name, code, min and max bounds, an
 * extra charge and its chosen values.
 */
package com.normenia.printer.data.dto

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Unknown JSON fields are ignored, and extraCharge is the only mutable field.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class OrderItemSelection(
    @JsonProperty("name")
    val name: String,
    @JsonProperty("code")
    val code: String,
    @JsonProperty("min")
    val min: Int,
    @JsonProperty("max")
    val max: Int,
    @JsonProperty("extraCharge")
    var extraCharge: Int,
    @JsonProperty("selections")
    val selections: List<OrderItemSelectionValue>
)
