package com.calrinex.dreamtrips_lite.models.launchActivity

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * One named group of locale settings inside a Category, holding its Items (unused: nothing calls LocaleService.getLocales).
 */
data class ConfigSettings(
    @SerializedName("name") @Expose val name: String? = null,
    @SerializedName("items") @Expose val items: List<Item>? = null
)
