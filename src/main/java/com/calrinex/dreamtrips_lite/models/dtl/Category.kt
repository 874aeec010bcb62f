/*
 * Holds a merchant category; name and both counts, kept as strings, are non-null.
 */
package com.calrinex.dreamtrips_lite.models.dtl

data class Category(
    val id: String?,
    val type: String?,
    val name: String,
    val display_name: String?,
    val merchant_count: String,
    val partner_count: String
)
