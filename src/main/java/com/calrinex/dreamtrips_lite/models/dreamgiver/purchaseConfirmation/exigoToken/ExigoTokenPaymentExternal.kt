/*
 * Ties a payment method to outside customer and reference ids plus optional extended entries; both
 * the request and the response embed it.
 */
package com.calrinex.dreamtrips_lite.models.dreamgiver.purchaseConfirmation.exigoToken

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ExigoTokenPaymentExternal {
    @SerializedName("extended")
    @Expose
    var extended: List<ExigoTokenPaymentExtended>? = null

    @SerializedName("externalCustomerId")
    @Expose
    var externalCustomerId: String? = null

    @SerializedName("externalReferenceId")
    @Expose
    var externalReferenceId: String? = null
}
