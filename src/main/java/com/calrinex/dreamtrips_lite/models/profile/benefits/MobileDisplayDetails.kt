/*
 * Display hints for one benefit: a required Double weight, an optional integer color and an
 * optional orientation string.
 */
package com.calrinex.dreamtrips_lite.models.profile.benefits

import com.google.gson.annotations.SerializedName

data class MobileDisplayDetails(
        @SerializedName("weight")
        val weight: Double,
        @SerializedName("color")
        val color: Int?,
        @SerializedName("displayOrientation")
        val displayOrientation: String?
)
