package com.calrinex.dreamtrips_lite.models.launchActivity

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The locales document of LocaleService.getLocales: its categories of settings (unused; E43 has no caller).
 */
data class LocaleResponse(
    @SerializedName("categories") @Expose val categories: List<Category>? = null
)
