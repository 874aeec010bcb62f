/*
 * Wraps a payment token reply, with a numeric status, the PaymentToken body under the response
 * key, and an errors list.
 */
package com.calrinex.dreamtrips_lite.models.dreamgiver.purchaseConfirmation.paymentSessionToken

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class PaymentTokenResponse {

    @SerializedName("status")
    @Expose
    var status: Int? = null
    @SerializedName("response")
    @Expose
    var response: PaymentToken? = null
    /**
     * Gson fills a List<Any> with untyped values, so a JSON object entry arrives as a map, not as
     * a typed class.
     */
    @SerializedName("errors")
    @Expose
    var errors: List<Any>? = null
}
