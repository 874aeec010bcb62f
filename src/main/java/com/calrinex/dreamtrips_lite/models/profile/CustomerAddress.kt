package com.calrinex.dreamtrips_lite.models.profile

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The billing address sent (and returned) as CreditCardInfoObject.billingAddress.
 */
data class CustomerAddress(
    @SerializedName("address1") @Expose val address1: String? = null,
    @SerializedName("address2") @Expose val address2: String? = null,
    @SerializedName("city") @Expose val city: String? = null,
    @SerializedName("state") @Expose val state: String? = null,
    @SerializedName("postalCode") @Expose val postalCode: String? = null,
    @SerializedName("countryCode") @Expose val countryCode: String? = null
)
