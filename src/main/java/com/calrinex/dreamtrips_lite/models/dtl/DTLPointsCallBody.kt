/*
 * Bundles merchant token, bill total and currency, check-in time, receipt photo URL and receipt
 * location.
 */
package com.calrinex.dreamtrips_lite.models.dtl

data class DTLPointsCallBody(
        val merchant_token: String,
        val currency_code: String,
        val bill_total: Float,
        val checkin_time: String,
        val receipt_photo_url: String,
        val location: ReceiptLocation
)
