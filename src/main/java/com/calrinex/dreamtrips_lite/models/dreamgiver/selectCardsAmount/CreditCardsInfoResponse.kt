/*
 * Account-level reply with an id and an active flag, where the stored cards are reached through
 * creditCardsOnFile and then its items list.
 */
package com.calrinex.dreamtrips_lite.models.dreamgiver.selectCardsAmount

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class CreditCardsInfoResponse {

    @SerializedName("id")
    @Expose
    var id: Int? = null
    @SerializedName("creditCardsOnFile")
    @Expose
    var creditCardsOnFile: CreditCardsOnFile? = null
    @SerializedName("isActive")
    @Expose
    var isActive: Boolean? = null

}
