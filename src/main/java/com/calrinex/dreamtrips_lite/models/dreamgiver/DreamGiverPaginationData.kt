/*
 * Paging metadata read alongside a card list; every field stays null when its key is absent.
 */
package com.calrinex.dreamtrips_lite.models.dreamgiver

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class DreamGiverPaginationData {
    @SerializedName("currentPage")
    @Expose
    var currentPage: Int? = null

    /**
     * A Boolean flag rather than a page index; previousPage works the same way, so neither can be
     * added to currentPage.
     */
    @SerializedName("nextPage")
    @Expose
    var nextPage: Boolean? = null

    @SerializedName("pageSize")
    @Expose
    var pageSize: Int? = null

    @SerializedName("previousPage")
    @Expose
    var previousPage: Boolean? = null

    @SerializedName("totalCount")
    @Expose
    var totalCount: Int? = null

    @SerializedName("totalPages")
    @Expose
    var totalPages: Int? = null
}
