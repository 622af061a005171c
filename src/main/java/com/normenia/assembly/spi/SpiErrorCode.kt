/*
 * Holds error code strings, each equal to its own constant name.
 */
package com.normenia.assembly.spi

object SpiErrorCode {
    const val SUBMIT_AUTH_CODE_FORMAT_INVALID = "SUBMIT_AUTH_CODE_FORMAT_INVALID"
    const val INIT_TX_NOT_INITIATED = "INIT_TX_NOT_INITIATED"
    const val MID_TX_NOT_VALID = "MID_TX_NOT_VALID"
    const val RETURNED_FALSE = "RETURNED_FALSE"
}
