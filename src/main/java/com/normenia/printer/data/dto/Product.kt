/*
 * Product name and integer price as read from JSON.
 */
package com.normenia.printer.data.dto

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Extra JSON fields are ignored on deserialization.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class Product(
    @JsonProperty("name")
    val name: String,
    @JsonProperty("price")
    val price: Int,
)
