/*
 * Holds the card details sent with a card purchase, with a PurchaseDGCardsBillingAddress nested
 * under the billingAddress key.
 */
package com.calrinex.dreamtrips_lite.models.dreamgiver.purchaseConfirmation.purchase

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class PurchaseDGCardsCreditCard {

    @SerializedName("billingName")
    @Expose
    var billingName: String? = null
    /**
     * Expiry month and year are separate nullable integers, and each stays null until it is
     * assigned.
     */
    @SerializedName("expirationMonth")
    @Expose
    var expirationMonth: Int? = null
    @SerializedName("expirationYear")
    @Expose
    var expirationYear: Int? = null
    @SerializedName("cvv")
    @Expose
    var cvv: String? = null
    /**
     * The card itself is carried as a token string, next to the plain billing fields above.
     */
    @SerializedName("creditCardToken")
    @Expose
    var creditCardToken: String? = null
    @SerializedName("billingAddress")
    @Expose
    var billingAddress: PurchaseDGCardsBillingAddress? = null

}
