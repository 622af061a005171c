/*
 * Gift line with product name, image URL, integer price and quantity; all fields are mutable and
 * non-null.
 */
package com.normenia.printer.data.dto

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Extra JSON properties are ignored instead of making deserialization fail.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class Gift(@JsonProperty("productName")
                var productName: String,
                @JsonProperty("imgUrl")
                var imgUrl: String,
                @JsonProperty("price")
                var price: Int,
                @JsonProperty("quantity")
                var quantity: Int) {
}
