/*
 * Postal address with latitude and longitude, bound to JSON keys of the same names; all properties
 * are mutable.
 */
package com.normenia.printer.data.dto

import com.fasterxml.jackson.annotation.JsonProperty

data class Address(
    @JsonProperty("address1")
    var address1: String,
    @JsonProperty("address2")
    var address2: String?,
    @JsonProperty("city")
    var city: String,
    @JsonProperty("state")
    var state: String,
    @JsonProperty("postCode")
    var postCode: String,
    @JsonProperty("lat")
    var lat: Double,
    @JsonProperty("lng")
    var lng: Double
)
