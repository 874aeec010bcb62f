/*
 * Gson model of a content block: each JSON key maps to a nullable field, which stays null when the
 * key is absent.
 */
package com.calrinex.dreamtrips_lite.models.dreamtrips

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Content {


    @SerializedName("description")
    @Expose
    var description: String? = null

    @SerializedName("name")
    @Expose
    var name: String? = null

    @SerializedName("show_title")
    @Expose
    var showTitle: Boolean? = null

    @SerializedName("language")
    @Expose
    var language: String? = null

    /**
     * Elements are typed Any, so Gson fills them with its generic maps, strings or numbers.
     */
    @SerializedName("tags")
    @Expose
    var tags: List<Any>? = null


    @SerializedName("expandable")
    @Expose
    var expandable: Boolean? = null
}
