/*
 * Pairs the review settings with the list of merchants from one response.
 */
package com.calrinex.dreamtrips_lite.models.dtl

data class ThinMerchants (val reviewSettings: ReviewSettings, val merchants: List<Merchant>)
