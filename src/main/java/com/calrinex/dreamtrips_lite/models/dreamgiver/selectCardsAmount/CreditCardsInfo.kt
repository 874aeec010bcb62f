/*
 * Holds one stored card's details as read from JSON: a numeric card type code, the holder name,
 * the expiry month and year, and the cvv.
 */
package com.calrinex.dreamtrips_lite.models.dreamgiver.selectCardsAmount

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class CreditCardsInfo {

    /**
     * The type is an integer code, and this class does not define what each value means.
     */
    @SerializedName("accountCreditCardType")
    @Expose
    var accountCreditCardType: Int? = null
    @SerializedName("billingName")
    @Expose
    var billingName: String? = null
    @SerializedName("expirationMonth")
    @Expose
    var expirationMonth: Int? = null
    @SerializedName("expirationYear")
    @Expose
    var expirationYear: Int? = null
    @SerializedName("cvv")
    @Expose
    var cvv: String? = null

}
