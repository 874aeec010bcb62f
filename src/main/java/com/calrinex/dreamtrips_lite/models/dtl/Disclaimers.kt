/*
 * Pairs a type string with its text; neither may be null.
 */
package com.calrinex.dreamtrips_lite.models.dtl

data class Disclaimers(
        val type: String,
        val text: String
)
