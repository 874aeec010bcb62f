/*
 * Gson model keeping start_on and end_on as raw, unparsed, nullable strings.
 */
package com.calrinex.dreamtrips_lite.models.dreamtrips

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Dates {

    @SerializedName("start_on")
    @Expose
     var startOn: String? = null

    @SerializedName("end_on")
    @Expose
    var endOn: String? = null

}
