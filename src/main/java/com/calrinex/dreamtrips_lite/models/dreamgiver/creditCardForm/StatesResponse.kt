/*
 * Region list for a single country code, with each item parsed into a State.
 */
package com.calrinex.dreamtrips_lite.models.dreamgiver.creditCardForm

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class StatesResponse() {

    @SerializedName("countryCode")
    @Expose
    var countryCode: String? = null

    @SerializedName("items")
    @Expose
    var items: List<State>? = null

}
