/*
 * Pairs a type string with a single non-null Offer.
 */
package com.calrinex.dreamtrips_lite.models.dtl

data class Offers (
    val type: String,
    val offer: Offer
)
