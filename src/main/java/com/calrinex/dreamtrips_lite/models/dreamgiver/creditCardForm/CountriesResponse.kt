/*
 * Wrapper for a country list; items stays null when the key is absent.
 */
package com.calrinex.dreamtrips_lite.models.dreamgiver.creditCardForm

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class CountriesResponse() {

    @SerializedName("items")
    @Expose
    var items: List<Country>? = null

}
