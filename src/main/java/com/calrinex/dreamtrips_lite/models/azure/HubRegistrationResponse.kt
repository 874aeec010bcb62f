/*
 * Result of a hub registration: a nullable registration ID, an error flag and an optional error
 * message.
 */
package com.calrinex.dreamtrips_lite.models.azure

import com.google.gson.annotations.SerializedName

data class HubRegistrationResponse(
        @SerializedName("registrationId") val registrationId: String?,
        @SerializedName("isError") val isError: Boolean,
        @SerializedName("errMessage") val errMessage: String? = null)
