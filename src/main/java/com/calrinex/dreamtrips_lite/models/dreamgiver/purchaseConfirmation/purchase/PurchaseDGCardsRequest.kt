/*
 * Top-level body for buying cards, holding a customer id, how many cards to buy, and the
 * PurchaseDGCardsCreditCard payment details under creditCardInfo.
 */
package com.calrinex.dreamtrips_lite.models.dreamgiver.purchaseConfirmation.purchase

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class PurchaseDGCardsRequest {

    @SerializedName("customerId")
    @Expose
    var customerId: Int? = null
    /**
     * Nullable like every field here, so a request built without setting quantity holds null.
     */
    @SerializedName("quantity")
    @Expose
    var quantity: Int? = null
    @SerializedName("creditCardInfo")
    @Expose
    var creditCardInfo: PurchaseDGCardsCreditCard? = null

}
