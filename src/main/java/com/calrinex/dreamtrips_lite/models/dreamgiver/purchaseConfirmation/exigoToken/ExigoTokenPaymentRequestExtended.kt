package com.calrinex.dreamtrips_lite.models.dreamgiver.purchaseConfirmation.exigoToken

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * A name/value pair added to a payment request, e.g. ("Site", "signup").
 */
data class ExigoTokenPaymentRequestExtended(
    @SerializedName("name") @Expose val name: String? = null,
    @SerializedName("value") @Expose val value: String? = null
)
