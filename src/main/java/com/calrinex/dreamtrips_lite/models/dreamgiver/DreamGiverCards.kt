/*
 * One page of cards, with a block that places this page within the full result set.
 */
package com.calrinex.dreamtrips_lite.models.dreamgiver

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.util.ArrayList

class DreamGiverCards {
    @SerializedName("cards")
    @Expose
    var cards: ArrayList<DreamGiverCard>? = null

    @SerializedName("paginationData")
    @Expose
    var paginationData: DreamGiverPaginationData? = null
}
