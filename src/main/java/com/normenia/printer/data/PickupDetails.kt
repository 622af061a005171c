/*
 * Maps a pickup DTO onto TakeawayDetails with an empty address.
 */
package com.normenia.printer.data

/**
 * Throws if pickUpTime is null.
 */
class PickupDetails(takeaway: com.normenia.printer.data.dto.PickupDetails) :
    TakeawayDetails(
        takeaway.customerName,
        takeaway.phone,
        "",
        takeaway.pickUpTime?.time!!,
        takeaway.deliveryProvider
    )
