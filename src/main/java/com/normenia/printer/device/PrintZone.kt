package com.normenia.printer.device

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Container class of a printer zone.
 *
 * @param uuid uuid of the zone.
 * @param name given zone name.
 */
data class PrintZone(
    @JsonProperty("uuid") val uuid: String,
    @JsonProperty("name") val name: String
) {
    /**
     * Formats as "uuid: name", e.g. "z1: Kitchen".
     */
    override fun toString(): String {
        return "$uuid: $name"
    }
}
