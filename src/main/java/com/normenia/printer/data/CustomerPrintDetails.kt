package com.normenia.printer.data

import android.content.Context

import com.normenia.linkKiosk.R

abstract class CustomerPrintDetails(
    ctx: Context,
    val orderNumber: String,
    val createdTime: Long,
    val timeBefore: Long = 0L,
    val takeaway: TakeawayDetails? = null,
    val title: String,
    val timeTitle: String,
    val address: String
) {
    /**
     * The label and number are joined by a fixed separator character. The text is built once, at
     * construction.
     */
    val orderNumberTxt = ctx.getString(R.string.orderNumber) + "\uff1a$orderNumber"
}
