/*
 * A single location search result, with its coordinates, merchant count and enclosing locations.
 */
package com.calrinex.dreamtrips_lite.models.dtl

data class SearchLocationResponse (var id: String, var type: String, var short_name: String, var long_name: String, var coordinates: Coordinates, var merchant_count: Int, val located_in:List<LocationIn>)
