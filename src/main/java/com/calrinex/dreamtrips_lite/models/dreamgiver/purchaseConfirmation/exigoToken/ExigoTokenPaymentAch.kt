package com.calrinex.dreamtrips_lite.models.dreamgiver.purchaseConfirmation.exigoToken

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Bank-account (ACH) data of a payment request; the app never sets it, so it is left out of the JSON.
 */
data class ExigoTokenPaymentAch(
    @SerializedName("nameOnAccount") @Expose val nameOnAccount: String? = null,
    @SerializedName("accountNumber") @Expose val accountNumber: String? = null,
    @SerializedName("routingNumber") @Expose val routingNumber: String? = null,
    @SerializedName("accountType") @Expose val accountType: String? = null
)
