/*
 * Gson model of an item with an id, a description and a short string; each stays null when its key
 * is missing.
 */
package com.calrinex.dreamtrips_lite.models.launchActivity

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Item {
    @Expose
    @SerializedName("description")
    var description: String? = null
    @Expose
    @SerializedName("id")
    var id: Long? = null
    @Expose
    @SerializedName("shortString")
    var shortString: String? = null
}
