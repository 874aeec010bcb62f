/*
 * Holds one offer's optional text, date strings, operation days and images; only id must be
 * non-null.
 */
package com.calrinex.dreamtrips_lite.models.dtl

data class Offer (
    val id: String,
    val type: String?,
    val tittle: String?,
    val description: String?,
    val disclaimer: String?,
    val start_date: String?,
    val end_date: String?,
    val operation_days: List<OperationDay>?,
    val images: List<Image>?
)
