/*
 * Promotion or voucher applied to an order: name, description, an optional discount and a list of
 * gifts.
 */
package com.normenia.printer.data.dto

import com.fasterxml.jackson.annotation.JsonProperty

data class PromotionOrVoucherInOrder(
    @JsonProperty("name")
    val name: String,
    @JsonProperty("description")
    val description: String,
    @JsonProperty("discount")
    val discount: Discount?,
    @JsonProperty("gift")
    val gift: List<Gift>,
)
