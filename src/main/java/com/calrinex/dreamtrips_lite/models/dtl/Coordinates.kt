/*
 * Holds a latitude and longitude pair as single-precision floats.
 */
package com.calrinex.dreamtrips_lite.models.dtl

data class Coordinates(
    val lat: Float,
    val lng: Float
)
