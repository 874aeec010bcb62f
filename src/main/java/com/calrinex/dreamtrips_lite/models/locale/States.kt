package com.calrinex.dreamtrips_lite.models.locale

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * One GetStateCountries entry: the display name and the state code sent with the billing address.
 */
data class States(
    @SerializedName("state_name") @Expose val stateName: String? = null,
    @SerializedName("state") @Expose val state: String? = null
)
