package com.calrinex.dreamtrips_lite.models.dreamtrips

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * A trip region; the filter screen collects the ids of the checked regions.
 */
data class Region(
    @SerializedName("id") @Expose val id: Int? = null,
    @SerializedName("name") @Expose val name: String? = null
)
