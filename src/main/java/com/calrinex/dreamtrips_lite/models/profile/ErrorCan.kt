package com.calrinex.dreamtrips_lite.models.profile

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Why one order could not be paid: the value in PostPayOrdersObject.errors, keyed by order id.
 */
data class ErrorCan(
    @SerializedName("message") @Expose val message: String? = null
)
