/*
 * Report totals: gross income as a Long and volume as an Int.
 */
package com.normenia.printer.data.dto

import com.fasterxml.jackson.annotation.JsonProperty

data class Report(
    @JsonProperty("grossIncome")
    val grossIncome: Long,
        @JsonProperty("volume")
    val volume: Int
)
