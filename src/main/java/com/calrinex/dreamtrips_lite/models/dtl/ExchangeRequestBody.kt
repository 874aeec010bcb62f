/*
 * Holds origin and target currencies, origin amount, and a mutable date.
 */
package com.calrinex.dreamtrips_lite.models.dtl

data class ExchangeRequestBody(
        val originCurrency: String,
        val targetCurrency: String,
        val originAmount: Double,
        var date: String
)
