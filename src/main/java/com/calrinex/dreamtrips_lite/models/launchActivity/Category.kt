/*
 * Gson model of a named category and its configuration settings; each stays null when absent from
 * JSON.
 */
package com.calrinex.dreamtrips_lite.models.launchActivity

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Category {
    @Expose
    @SerializedName("category")
    var category: String? = null
    @Expose
    @SerializedName("configSettings")
    var configSettings: List<ConfigSettings>? = null
}
