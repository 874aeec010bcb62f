/*
 * Gson model saying whether an app update is required and where to redirect.
 */
package com.calrinex.dreamtrips_lite.models.launchActivity

import com.google.gson.annotations.SerializedName

data class ForceUpdateResponse(
    @SerializedName("redirectUrl") val redirectUrl: String?,
    @SerializedName("updateRequired") val updateRequired: Boolean
)
