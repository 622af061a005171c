/*
 * Carries one transaction's amount and payment method, bound to JSON by Jackson.
 */
package com.normenia.printer.data.dto

import com.fasterxml.jackson.annotation.JsonProperty

data class Transaction(
    @JsonProperty("amount") val amount: Int,
    @JsonProperty("method") val method: String
)
