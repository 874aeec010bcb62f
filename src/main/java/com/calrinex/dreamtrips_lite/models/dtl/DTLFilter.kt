/*
 * Holds query criteria: budget range, paging, location with radius, and nullable search and
 * pin-location values.
 */
package com.calrinex.dreamtrips_lite.models.dtl

/**
 * Only offset is var, so it can change in place.
 */
data class DTLFilter(
        val budget_min: Int,
        val budget_max: Int,
        val limit: Int,
        var offset: Int,
        val ll: String,
        val radius: Double,
        val filter_attrib: String?,
        val search: String?,
        val budget_minPinLocation: Int?,
        val budget_maxPinLocation: Int?,
        val radiusPinLocation: Int?
)
