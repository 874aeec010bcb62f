/*
 * Four nullable text fields describing a support case to be created.
 */
package com.calrinex.dreamtrips_lite.models.azure

data class SupportCreateCaseRequest(
    val type: String?, val subject: String?,
    val description: String?, val priority: String?
)
