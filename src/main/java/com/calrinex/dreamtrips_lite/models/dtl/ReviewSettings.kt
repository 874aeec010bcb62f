/*
 * Holds three Int limits for review character counts and photo count.
 */
package com.calrinex.dreamtrips_lite.models.dtl

data class ReviewSettings (
    val maximumCharactersAllowed: Int,
    val minimumCharactersAllowed: Int,
    val maxPhotosAllowed: Int
)
