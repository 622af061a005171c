/*
 * Groups four Report values, one overall and one each for dine-in, takeaway and delivery, bound to
 * matching JSON keys.
 */
package com.normenia.printer.data.dto

import com.fasterxml.jackson.annotation.JsonProperty

data class OrderDashboard(
    @JsonProperty("total")
    val total: Report,

    @JsonProperty("dineIn")
    val dineIn: Report,

    @JsonProperty("takeAway")
    val takeAway: Report,

    @JsonProperty("delivery")
    val delivery: Report,
)
