/*
 * Maps a delivery DTO onto TakeawayDetails.
 */
package com.normenia.printer.data

/**
 * Address1 and city are joined by two spaces; throws if expectArriveTime is null.
 */
class DeliveryDetails(delivery: com.normenia.printer.data.dto.DeliveryDetails) :
    TakeawayDetails(
        delivery.name,
        delivery.phone,
        "${delivery.address?.address1}  ${delivery.address?.city}",
        delivery.expectArriveTime?.time!!,
        null
    )
