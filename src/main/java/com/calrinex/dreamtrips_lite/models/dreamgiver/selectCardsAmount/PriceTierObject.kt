/*
 * Groups a list of PriceTier bands under a market string, both taken from the JSON keys market and
 * priceTiers.
 */
package com.calrinex.dreamtrips_lite.models.dreamgiver.selectCardsAmount

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class PriceTierObject {

    @SerializedName("market")
    @Expose
    var market: String? = null
    @SerializedName("priceTiers")
    @Expose
    var priceTiers: List<PriceTier>? = null

}
