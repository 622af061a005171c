/*
 * Discount pairing a DISCOUNT_TYPE with an integer value.
 */
package com.normenia.printer.data.dto

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Unknown JSON fields are skipped, and Jackson matches type by constant name, such as PERCENTAGE,
 * not by its one-letter code.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class Discount(@JsonProperty("type")
                    var type: DISCOUNT_TYPE,
                    @JsonProperty("value")
                    var value: Int) {
}
