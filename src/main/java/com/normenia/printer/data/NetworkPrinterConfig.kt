/*
 * Holds one network printer's id, host, port, extra text and zones under fixed JSON keys.
 */
package com.normenia.printer.data

import com.fasterxml.jackson.annotation.JsonProperty
import com.normenia.printer.device.PrintZone

import java.util.UUID

/**
 * Only zones has a default, null, so a config may carry no zones.
 */
data class NetworkPrinterConfig(
    @JsonProperty("id") val id: UUID,
    @JsonProperty("host") val host: String,
    @JsonProperty("port") val port: Int,
    @JsonProperty("extra") val extra: String,
    @JsonProperty("zones") val zones: List<PrintZone>? = null
)
