package com.calrinex.dreamtrips_lite.models.dreamgiver

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The person a gift card was sent to or activated by; createdDate is the raw date string.
 */
data class DreamGiverProspect(
    @SerializedName("firstName") @Expose val firstName: String? = null,
    @SerializedName("lastName") @Expose val lastName: String? = null,
    @SerializedName("email") @Expose val email: String? = null,
    @SerializedName("phone") @Expose val phone: String? = null,
    @SerializedName("createdDate") @Expose val createdDate: String? = null
)
