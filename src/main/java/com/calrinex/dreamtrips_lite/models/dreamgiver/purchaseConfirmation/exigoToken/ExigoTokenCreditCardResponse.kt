/*
 * Card section of a token payment response, reduced to a single nullable isToken flag.
 */
package com.calrinex.dreamtrips_lite.models.dreamgiver.purchaseConfirmation.exigoToken

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ExigoTokenCreditCardResponse {
    @SerializedName("isToken")
    @Expose
    var isToken: Boolean? = null
}
