/*
 * Sealed base holding name, phone, address, a Long time and a nullable deliveryProvider.
 */
package com.normenia.printer.data

sealed class TakeawayDetails(
    val name: String,
    val phone: String,
    val address: String,
    val time: Long,
    val deliveryProvider: String?
) {
}
