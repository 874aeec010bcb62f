/*
 * Holds one from and to pair as unparsed, non-null strings.
 */
package com.calrinex.dreamtrips_lite.models.dtl

data class OperationHours (
    val from: String,
    val to: String
)
