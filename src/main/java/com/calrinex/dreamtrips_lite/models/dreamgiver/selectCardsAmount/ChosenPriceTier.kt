package com.calrinex.dreamtrips_lite.models.dreamgiver.selectCardsAmount

/**
 * Plain holder for one chosen tier and card record, with no Gson annotations, and every field
 * except defaultPayment is a nullable String.
 */
class ChosenPriceTier {

    /**
     * Counts and prices are kept as text, so any arithmetic on them needs parsing first.
     */
    var totalCards: String? = null
    var totalPrice: String? = null
    var pricePerCard: String? = null
    var taxPerCard: String? = null
    var discountPerCard: String? = null
    var cardID: String? = null
    var cardStatus: String? = null
    var activatedBy: String? = null
    var cardSentTo: String? = null
    var cardSentDate: String? = null
    var cardActivatedDate: String? = null
    var cardPrice: String? = null
    var CC4digits: String? = null
    var defaultPayment: Boolean? = null
    var activatedBy_phone: String? = null
    var activatedBy_email: String? = null
}
