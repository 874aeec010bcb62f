package com.calrinex.dreamtrips_lite.models.dreamtrips

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * A trip activity (theme) from the activities list; nothing in the app reads it yet.
 */
data class Activity(
    @SerializedName("id") @Expose val id: Int? = null,
    @SerializedName("name") @Expose val name: String? = null
)
