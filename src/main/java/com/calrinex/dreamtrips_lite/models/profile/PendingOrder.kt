package com.calrinex.dreamtrips_lite.models.profile

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * One past-due order; billingDate is "yyyy-MM-dd'T'HH:mm:ss". Serializable like its PendingOrdersResponse.
 */
data class PendingOrder(
    @SerializedName("orderId") @Expose val orderId: Int? = null,
    @SerializedName("amount") @Expose val amount: Double? = null,
    @SerializedName("membershipName") @Expose val membershipName: String? = null,
    @SerializedName("billingDate") @Expose val billingDate: String? = null
) : Serializable
