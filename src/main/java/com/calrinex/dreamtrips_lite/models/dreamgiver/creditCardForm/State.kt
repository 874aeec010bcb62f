/*
 * One region entry pairing a code with its display description, each null when missing.
 */
package com.calrinex.dreamtrips_lite.models.dreamgiver.creditCardForm

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class State() {

    @SerializedName("regionCode")
    @Expose
    var regionCode: String? = null

    @SerializedName("regionDescription")
    @Expose
    var regionDescription: String? = null

}
