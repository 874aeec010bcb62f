package com.calrinex.dreamtrips_lite.models.dreamgiver.purchaseConfirmation.purchase

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Billing address of a gift-card purchase; created empty and filled field by field from the card form.
 */
data class PurchaseDGCardsBillingAddress(
    @SerializedName("address1") @Expose var address1: String? = null,
    @SerializedName("address2") @Expose var address2: String? = null,
    @SerializedName("city") @Expose var city: String? = null,
    @SerializedName("country") @Expose var country: String? = null,
    @SerializedName("state") @Expose var state: String? = null,
    @SerializedName("zipCode") @Expose var zipCode: String? = null
)
