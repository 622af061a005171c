/*
 * Per-store report for one date and a from/to span that pairs an order dashboard with a
 * transaction dashboard.
 */
package com.normenia.printer.data.dto

import com.fasterxml.jackson.annotation.JsonProperty

data class DateReport(
        @JsonProperty("storeId") val storeId: String,
        @JsonProperty("storeName") val storeName: String,
        @JsonProperty("date") val date: String,
        @JsonProperty("from") val from: String,
        @JsonProperty("to") val to: String,
        @JsonProperty("order") val order: OrderDashboard,
        @JsonProperty("transaction") val transaction: TransactionDashboard
)
