/*
 * Gson model for paying orders, with a customer id, a list of order ids, an integer card field, a
 * CVV, and an errors map keyed by string.
 */
package com.calrinex.dreamtrips_lite.models.profile

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class PostPayOrdersObject {
    @SerializedName("customerId")
    @Expose
    var customerId: Int? = null
    @SerializedName("orders")
    @Expose
    var orders: List<Int>? = null
    @SerializedName("card")
    @Expose
    var card: Int? = null
    @SerializedName("cvv")
    @Expose
    var cvv: String? = null

    /**
     * Declared val, so Kotlin code can only read it, while Gson fills it through reflection.
     */
    @SerializedName("errors")
    @Expose
    val errors: Map<String, ErrorCan>? = null
}
