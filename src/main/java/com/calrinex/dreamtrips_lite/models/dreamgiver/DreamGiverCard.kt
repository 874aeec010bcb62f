/*
 * Gson-mapped card record: each property is read from or written to the JSON key in its
 * SerializedName, and any key missing from the payload leaves the property null.
 */
package com.calrinex.dreamtrips_lite.models.dreamgiver

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class DreamGiverCard {
    @SerializedName("bundleId")
    @Expose
    var bundleId: Any? = null

    @SerializedName("cardStatus")
    @Expose
    var cardStatus: String? = null

    @SerializedName("currentStatusDate")
    @Expose
    var currentStatusDate: String? = null

    @SerializedName("customerId")
    @Expose
    var customerId: Int? = null

    @SerializedName("id")
    @Expose
    var id: String? = null

    @SerializedName("importSource")
    @Expose
    var importSource: String? = null

    @SerializedName("isPhysical")
    @Expose
    var isPhysical: Boolean? = null

    @SerializedName("isTest")
    @Expose
    var isTest: Boolean? = null

    @SerializedName("pin")
    @Expose
    var pin: String? = null

    @SerializedName("prospect")
    @Expose
    var prospect: DreamGiverProspect? = null
}
