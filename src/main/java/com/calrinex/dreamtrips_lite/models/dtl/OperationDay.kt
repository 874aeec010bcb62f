/*
 * Groups a day_of_week string with a non-null list of OperationHours ranges.
 */
package com.calrinex.dreamtrips_lite.models.dtl

data class OperationDay (
    val day_of_week: String,
    val operation_hours: List<OperationHours>
)
