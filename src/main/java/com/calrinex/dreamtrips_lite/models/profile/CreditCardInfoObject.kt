/*
 * Gson model of a saved card holding its authorization code, expiry month and year, billing name
 * and billing address; each field is nullable and stays null when the JSON omits it.
 */
package com.calrinex.dreamtrips_lite.models.profile

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class CreditCardInfoObject {
    @SerializedName("authorizationCode")
    @Expose
    var authorizationCode: String? = null
    @SerializedName("expirationMonth")
    @Expose
    var expirationMonth: Int? = null
    @SerializedName("expirationYear")
    @Expose
    var expirationYear: Int? = null
    @SerializedName("billingName")
    @Expose
    var billingName: String? = null
    /**
     * The JSON key billingAddress fills customerAddress, so renaming the property keeps the wire
     * key.
     */
    @SerializedName("billingAddress")
    @Expose
    var customerAddress: CustomerAddress? = null
}
