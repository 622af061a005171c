/*
 * Holds one order as read from JSON by Jackson: its kind, items, totals and creation time, plus
 * optional promotion, table, pickup, delivery and transaction data. Most properties share their
 * JSON key's name, but key takeAwayDetail fills pickupDetails and key deliveryDetail fills
 * deliveryDetails.
 */
package com.normenia.printer.data.dto

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * JSON keys with no matching property are skipped instead of failing the read, so fields added to
 * the payload leave parsing intact.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class OrderDetails(
    @JsonProperty("orderNumber")
    val orderNumber: String,

    @JsonProperty("type")
    val type: ORDER_TYPE,

    @JsonProperty("clientNote")
    val clientNote: String,

    @JsonProperty("items")
    val items: List<OrderItem>,

    @JsonProperty("subtotal")
    val subtotal: Int,

    @JsonProperty("amount")
    val amount: Int,

    @JsonProperty("gstAmount")
    val gstAmount: Int,

    @JsonProperty("surcharge")
    val surcharge: Int,

    @JsonProperty("createdAt")
    val createdAt: Long,

    @JsonProperty("promotion")
    val promotion: PromotionOrVoucherInOrder? = null,

    @JsonProperty("tableCode")
    val tableCode: String?,

    @JsonProperty("takeAwayDetail")
    val pickupDetails: PickupDetails? = null,

    @JsonProperty("deliveryDetail")
    val deliveryDetails: DeliveryDetails? = null,

    @JsonProperty("transaction")
    val transaction: Transaction? = null,
)
