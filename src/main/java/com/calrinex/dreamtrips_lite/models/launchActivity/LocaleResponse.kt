package com.calrinex.dreamtrips_lite.models.launchActivity

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The locales document of LocaleService.getLocales: its categories of settings (unused: nothing calls getLocales).
 */
data class LocaleResponse(
    @SerializedName("categories") @Expose val categories: List<Category>? = null
)
