/*
 * Wraps the items array of stored cards, which is null when the key is missing and empty when the
 * array is.
 */
package com.calrinex.dreamtrips_lite.models.dreamgiver.selectCardsAmount

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class CreditCardsOnFile {

    @SerializedName("items")
    @Expose
    var items: List<CreditCardsInfo>? = null

}
