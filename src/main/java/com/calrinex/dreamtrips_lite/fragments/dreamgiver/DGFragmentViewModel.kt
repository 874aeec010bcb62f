package com.calrinex.dreamtrips_lite.fragments.dreamgiver

import androidx.lifecycle.ViewModel
import com.calrinex.dreamtrips_lite.models.dreamgiver.purchaseConfirmation.exigoToken.ExigoTokenPaymentRequest
import com.calrinex.dreamtrips_lite.models.dreamgiver.selectCardsAmount.ChosenPriceTier

/**
 * Shared by the DreamGiver screens of one activity: the chosen tier and card, the payment request
 * of a new card (its creditCard stays null for the card on file), and the paging of both tabs.
 */
class DGFragmentViewModel : ViewModel() {

    var chosenPriceTier = ChosenPriceTier()
    var exigoTokenPaymentRequest = ExigoTokenPaymentRequest(null, null, null, null, null)

    /** Pages start at 1; the total is known once the first page has arrived. */
    var sentPageNumber = 1
    var sentTotalPages: Int? = null
    var activatedPageNumber = 1
    var activatedTotalPages: Int? = null

    fun clearEExigoTokenPaymentRequest() {
        exigoTokenPaymentRequest = ExigoTokenPaymentRequest(null, null, null, null, null)
    }
}
