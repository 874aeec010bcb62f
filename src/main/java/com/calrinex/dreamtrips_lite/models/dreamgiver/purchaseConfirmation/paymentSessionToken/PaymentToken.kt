/*
 * Holds a session token and its expiry date, both kept as raw strings and null until assigned or
 * read from JSON.
 */
package com.calrinex.dreamtrips_lite.models.dreamgiver.purchaseConfirmation.paymentSessionToken

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class PaymentToken {

    @SerializedName("sessionToken")
    @Expose
    var sessionToken: String? = null

    @SerializedName("expireDate")
    @Expose
    var expireDate: String? = null

}
