/*
 * Holds a location's id, type, and short and long names, all mutable.
 */
package com.calrinex.dreamtrips_lite.models.dtl

data class LocationIn(
    var id: String,
    var type: String,
    var short_name: String,
    var long_name: String
)
