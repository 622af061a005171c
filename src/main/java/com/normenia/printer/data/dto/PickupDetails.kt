/*
 * Pickup contact for an order: customer name and phone are non-null, while address, party size,
 * pickup time and delivery provider are nullable.
 */
package com.normenia.printer.data.dto

import com.fasterxml.jackson.annotation.JsonProperty
import java.sql.Timestamp

data class PickupDetails(
    @JsonProperty("address")
    val address: Address?,
    @JsonProperty("customerName")
    val customerName: String,
    @JsonProperty("numberOfPeople")
    val numberOfPeople: Int?,
    @JsonProperty("phone")
    val phone: String,
    @JsonProperty("pickUpTime")
    val pickUpTime: Timestamp?,
    @JsonProperty("deliveryProvider")
    val deliveryProvider: String?,


    )
