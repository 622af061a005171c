package com.normenia.printer.data.dto

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Dashboard summary: a total Report plus one Report per payment method, each read from its
 * matching JSON key.
 */
data class TransactionDashboard(
    /** total transaction*/
    @JsonProperty("total") val total: Report,
    /** cash transaction*/
    @JsonProperty("cash") val cash: Report,
    /** superPay transaction*/
    @JsonProperty("superPay") val superPay: Report,
    /** assembly transaction*/
    @JsonProperty("assembly") val assembly: Report,
    /** card transaction*/
    @JsonProperty("card") val card: Report,
    /** postpay transaction*/
    @JsonProperty("postPay") val postPay: Report,
    /** paylinx transaction*/
    @JsonProperty("paylinx") val paylinx: Report
)
