/*
 * Details of one support case, with every field a nullable string read from the JSON key of the
 * same name.
 */
package com.calrinex.dreamtrips_lite.models.azure

import com.google.gson.annotations.SerializedName

data class SupportCaseResponse(
        @SerializedName("caseID") val caseID: String?,
        @SerializedName("caseNumber") val caseNumber: String?,
        @SerializedName("caseType") val caseType: String?,
        @SerializedName("status") val status: String?,
        @SerializedName("subject") val subject: String?,
        @SerializedName("description") val description: String?,
        @SerializedName("priority") val priority: String?,
        @SerializedName("isClosed") val isClosed: String?,
        @SerializedName("isEscalated") val isEscalated: String?,
        @SerializedName("createdDate") val createdDate: String?,
        @SerializedName("closedDate") val closedDate: String?)
