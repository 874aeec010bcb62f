/*
 * Carries one merchant's address, coordinates, contacts, budget, rating, categories, images,
 * currencies, opening days and offers. Only distanceM can be reassigned after the object is built.
 */
package com.calrinex.dreamtrips_lite.models.dtl

/**
 * Since distanceM is a constructor property, it counts in equals, hashCode and copy, so changing
 * it changes equality.
 */
data class Merchant(
    val id: String,
    val type: String,
    val partner_status: String?,
    val display_name: String,
    val address1: String?,
    val address2: String?,
    val city: String,
    val state: String,
    val country: String,
    val zip: String?,
    val coordinates: Coordinates,
    val phone: String?,
    val email: String?,
    val description: String?,
    val website: String?,
    val budget: Int,
    val rating: Int?,
    val time_zone: String?,
    val categories: List<Category>?,
    val amenities: List<Category>?,
    val points_rank: Float?,
    val earnPointsMinSpendLocalCurrency: Int?,
    val images: List<Image>?,
    val currencies: List<Currencies>,
    val operation_days: List<OperationDay>,
    val offers: List<Offer>?,
    val disclaimers : List<Disclaimers>?,
    var distanceM: Double
)
