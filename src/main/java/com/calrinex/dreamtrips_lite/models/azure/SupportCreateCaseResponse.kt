/*
 * Holds a created support case's ID and creation time, both nullable strings.
 */
package com.calrinex.dreamtrips_lite.models.azure

data class SupportCreateCaseResponse(
    val supportCaseID: String?,
    val createdOn: String?
)
