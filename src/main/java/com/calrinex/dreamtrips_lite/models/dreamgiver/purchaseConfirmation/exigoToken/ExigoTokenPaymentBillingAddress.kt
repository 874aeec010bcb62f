package com.calrinex.dreamtrips_lite.models.dreamgiver.purchaseConfirmation.exigoToken

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Billing address of a payment method, in the request and echoed back in the response.
 */
data class ExigoTokenPaymentBillingAddress(
    @SerializedName("address1") @Expose val address1: String? = null,
    @SerializedName("address2") @Expose val address2: String? = null,
    @SerializedName("city") @Expose val city: String? = null,
    @SerializedName("state") @Expose val state: String? = null,
    @SerializedName("country") @Expose val country: String? = null,
    @SerializedName("zipCode") @Expose val zipCode: String? = null
)
