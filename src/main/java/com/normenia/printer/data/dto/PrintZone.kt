/*
 * Named print zone identified by a UUID, both read from JSON.
 */
package com.normenia.printer.data.dto

import com.fasterxml.jackson.annotation.JsonProperty
import java.util.UUID

data class PrintZone(
    @JsonProperty("uuid")
    val uuid: UUID,
    @JsonProperty("name")
    val name: String
)
