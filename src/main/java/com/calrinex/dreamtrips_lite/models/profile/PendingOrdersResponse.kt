/*
 * Serializable wrapper for the JSON items array of pending orders; it stays null when the key is
 * absent.
 */
package com.calrinex.dreamtrips_lite.models.profile

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class PendingOrdersResponse : Serializable {
    @SerializedName("items")
    @Expose
    var items: List<PendingOrder>? = null
}
