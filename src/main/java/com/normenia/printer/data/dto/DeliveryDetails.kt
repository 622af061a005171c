/*
 * Delivery recipient with name, phone, a nested Address and an expected arrival Timestamp that may
 * be null.
 */
package com.normenia.printer.data.dto

import com.fasterxml.jackson.annotation.JsonProperty

import java.sql.Timestamp

data class DeliveryDetails(
    @JsonProperty("name")
    val name: String,
    @JsonProperty("phone")
    val phone: String,
    @JsonProperty("expectArriveTime")
    val expectArriveTime: Timestamp?,
    @JsonProperty("address")
    val address: Address
)
