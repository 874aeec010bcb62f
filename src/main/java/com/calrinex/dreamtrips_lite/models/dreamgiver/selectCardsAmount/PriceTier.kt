/*
 * Holds one pricing band read from JSON: the per-card price, tax and discount, the discounted and
 * total amounts as Doubles, and the card-count range the band covers.
 */
package com.calrinex.dreamtrips_lite.models.dreamgiver.selectCardsAmount

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class PriceTier {

    @SerializedName("discountedPrice")
    @Expose
    var discountedPrice: Double? = null
    @SerializedName("totalPricePerCard")
    @Expose
    var totalPricePerCard: Double? = null
    /**
     * The band's bounds come as two nullable Ints, and this class keeps them as given without
     * checking one against the other.
     */
    @SerializedName("minCardsPerPurchase")
    @Expose
    var minCardsPerPurchase: Int? = null
    @SerializedName("maxCardsPerPurchase")
    @Expose
    var maxCardsPerPurchase: Int? = null
    @SerializedName("pricePerCard")
    @Expose
    var pricePerCard: Double? = null
    @SerializedName("taxPerCard")
    @Expose
    var taxPerCard: Double? = null
    @SerializedName("discountPerCard")
    @Expose
    var discountPerCard: Double? = null

}
