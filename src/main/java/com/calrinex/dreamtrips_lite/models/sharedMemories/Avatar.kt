/*
 * Holds three non-null strings named original, medium and thumb, compared by value as a data
 * class.
 */
package com.calrinex.dreamtrips_lite.models.sharedMemories

data class Avatar(
    val original: String,
    val medium: String,
    val thumb: String
)
