package com.calrinex.dreamtrips_lite.models.dreamtrips

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * A trip video from the videos list; nothing in the app reads it yet.
 */
data class Video(
    @SerializedName("url") @Expose val url: String? = null,
    @SerializedName("thumbnail") @Expose val thumbnail: String? = null
)
