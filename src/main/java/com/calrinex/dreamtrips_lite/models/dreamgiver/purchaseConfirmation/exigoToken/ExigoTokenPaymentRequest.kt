/*
 * Request body for creating a token payment method: the constructor takes five core values, and
 * the other fields are set on the instance afterward. Under Gson's default settings, null
 * properties are left out of the JSON.
 */
package com.calrinex.dreamtrips_lite.models.dreamgiver.purchaseConfirmation.exigoToken

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.util.ArrayList

class ExigoTokenPaymentRequest(
    @SerializedName("paymentMethodType")
    @Expose
    var paymentMethodType: String?,

    @SerializedName("userEmail")
    @Expose
    var userEmail: String?,

    @SerializedName("userPhone")
    @Expose
    var userPhone: String?,

    @SerializedName("creditCard")
    @Expose
    var creditCard: ExigoTokenPaymentCreditCard?,

    @SerializedName("billingAddress")
    @Expose
    var billingAddress: ExigoTokenPaymentBillingAddress?
) {
    @SerializedName("alias")
    @Expose
    var alias: String? = null

    @SerializedName("external")
    @Expose
    var external: ExigoTokenPaymentExternal? = null

    @SerializedName("initialOrderId")
    @Expose
    var initialOrderId: String? = null

    /**
     * Starts as an empty list, so it serializes as [] unless replaced. The class has no no-arg
     * constructor, so Gson skips this initializer when deserializing.
     */
    @SerializedName("paymentRequestExtended")
    @Expose
    var paymentRequestExtended: ArrayList<ExigoTokenPaymentRequestExtended>? = ArrayList()

    @SerializedName("ach")
    @Expose
    var ach: ExigoTokenPaymentAch? = null

    @SerializedName("saveInWallet")
    @Expose
    var saveInWallet: Boolean? = null
}
