// Stand-in for the SPI client library (an EFTPOS terminal's client, served by no registry).
package com.assemblypayments.spi.model;

public enum TransactionType {
    PURCHASE,
    REFUND,
    CASHOUT_ONLY,
    MOTO,
    SETTLE,
    SETTLEMENT_ENQUIRY,
    GET_LAST_TRANSACTION
}
