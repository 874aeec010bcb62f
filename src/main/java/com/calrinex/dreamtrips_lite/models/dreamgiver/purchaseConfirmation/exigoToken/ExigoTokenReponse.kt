/*
 * Envelope holding a status code, payment records and untyped errors.
 */
package com.calrinex.dreamtrips_lite.models.dreamgiver.purchaseConfirmation.exigoToken

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ExigoTokenReponse {
    @SerializedName("response")
    @Expose
    var response: List<ExigoTokenPaymentRequestResponse>? = null

    @SerializedName("status")
    @Expose
    var status: Int? = null

    /**
     * Each error stays as Gson parses it, such as a string, or a map for an object.
     */
    @SerializedName("errors")
    @Expose
    var errors: List<Any?>? = null
}
