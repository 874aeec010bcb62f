/*
 * Top-level benefits payload: a subscriptionName that Gson converts into UserTypes, plus the list
 * of benefits.
 */
package com.calrinex.dreamtrips_lite.models.profile.benefits

import com.google.gson.annotations.SerializedName
import com.calrinex.dreamtrips_lite.models.launchActivity.user.UserTypes

data class BenefitsResponse(
        @SerializedName("subscriptionName")
        val subscriptionName: UserTypes?,
        @SerializedName("benefits")
        val benefits: List<Benefit>
)
