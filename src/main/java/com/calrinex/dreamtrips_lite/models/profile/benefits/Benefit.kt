/*
 * Pairs a benefit's text details with its mobile display settings; both are typed non-null, which
 * Gson does not check.
 */
package com.calrinex.dreamtrips_lite.models.profile.benefits

import com.google.gson.annotations.SerializedName

data class Benefit(
        @SerializedName("benefitDetails")
        val benefitDetails: BenefitDetails,
        @SerializedName("mobileDisplayDetails")
        val mobileDisplayDetails: MobileDisplayDetails
)
