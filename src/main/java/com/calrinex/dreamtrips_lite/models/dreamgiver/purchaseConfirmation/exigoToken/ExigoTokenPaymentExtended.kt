package com.calrinex.dreamtrips_lite.models.dreamgiver.purchaseConfirmation.exigoToken

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * A key/value pair of a stored payment method; the entry with key "ExigoToken" carries the card token.
 */
data class ExigoTokenPaymentExtended(
    @SerializedName("key") @Expose val key: String? = null,
    @SerializedName("value") @Expose val value: String? = null
)
