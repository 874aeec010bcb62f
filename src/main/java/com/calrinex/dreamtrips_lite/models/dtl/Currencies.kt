/*
 * Holds one currency's code, name, prefix, suffix and default as non-null strings.
 */
package com.calrinex.dreamtrips_lite.models.dtl

data class Currencies(
    val code: String,
    val name: String,
    val prefix: String,
    val suffix: String,
    val default: String
)
