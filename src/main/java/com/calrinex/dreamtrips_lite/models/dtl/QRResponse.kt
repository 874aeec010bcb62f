/*
 * Holds an id with credited_amount and current_balance as whole-number Int values.
 */
package com.calrinex.dreamtrips_lite.models.dtl

data class QRResponse (
    val id: String,
    val credited_amount: Int,
    val current_balance: Int
)
