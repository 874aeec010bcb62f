/*
 * Same shape as ExchangeRequestBody, with targetAmount where it has originAmount; date is mutable.
 */
package com.calrinex.dreamtrips_lite.models.dtl

data class ExchangeResponse(
        val originCurrency: String,
        val targetCurrency: String,
        val targetAmount: Double,
        var date: String
)
