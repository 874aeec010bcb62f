/*
 * Text for one benefit: name, description, tooltip and URL. Each is nullable, so callers must
 * handle missing values.
 */
package com.calrinex.dreamtrips_lite.models.profile.benefits

import com.google.gson.annotations.SerializedName

data class BenefitDetails(
        @SerializedName("benefitDescription")
        val benefitDescription: String?,
        @SerializedName("benefitName")
        val benefitName: String?,
        @SerializedName("tooltip")
        val tooltip: String?,
        @SerializedName("url")
        val url: String?
)
