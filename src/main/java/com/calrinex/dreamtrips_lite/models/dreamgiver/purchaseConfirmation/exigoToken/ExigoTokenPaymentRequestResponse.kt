/*
 * Token payment record returned by the server. It echoes the request fields and adds a server id,
 * user id, creating IP, document metadata and timestamps, which stay raw strings.
 */
package com.calrinex.dreamtrips_lite.models.dreamgiver.purchaseConfirmation.exigoToken

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ExigoTokenPaymentRequestResponse {
    @SerializedName("alias")
    @Expose
    var alias: String? = null

    @SerializedName("billingAddress")
    @Expose
    var billingAddress: ExigoTokenPaymentBillingAddress? = null

    @SerializedName("createdIpAddress")
    @Expose
    var createdIpAddress: String? = null

    @SerializedName("createdTime")
    @Expose
    var createdTime: String? = null

    /**
     * Uses the response card type, which holds only isToken, instead of the card type sent in the
     * request.
     */
    @SerializedName("creditCard")
    @Expose
    var creditCard: ExigoTokenCreditCardResponse? = null

    @SerializedName("docVersion")
    @Expose
    var docVersion: String? = null

    @SerializedName("documentType")
    @Expose
    var documentType: String? = null

    @SerializedName("external")
    @Expose
    var external: ExigoTokenPaymentExternal? = null

    @SerializedName("id")
    @Expose
    var id: String? = null

    @SerializedName("initialOrderId")
    @Expose
    var initialOrderId: String? = null

    /**
     * Read from the paymentMethodModelExtended key, not the paymentRequestExtended key the request
     * writes, and typed with the external block's entry type.
     */
    @SerializedName("paymentMethodModelExtended")
    @Expose
    var paymentMethodModelExtended: List<ExigoTokenPaymentExtended>? = null

    @SerializedName("paymentMethodType")
    @Expose
    var paymentMethodType: String? = null

    @SerializedName("saveInWallet")
    @Expose
    var saveInWallet: Boolean? = null

    @SerializedName("updatedTime")
    @Expose
    var updatedTime: String? = null

    @SerializedName("userEmail")
    @Expose
    var userEmail: String? = null

    @SerializedName("userId")
    @Expose
    var userId: String? = null

    @SerializedName("userPhone")
    @Expose
    var userPhone: String? = null
}
