/*
 * Holds the profile screen's payment state as plain mutable fields: a token payment request, card
 * details, the pending-order response, account credentials and amount strings. The two reset
 * methods differ in scope. clearOrderData resets only the per-order values (card info, pending
 * order, amounts and the pending flag). clearPersistedData also rebuilds the payment request with
 * all-null arguments, blanks the customer, country, token, key and email fields, and puts cardID
 * back to "0". Neither method touches errorOrders, so its entries outlive both resets.
 */
package com.calrinex.dreamtrips_lite.fragments.profile

import androidx.lifecycle.ViewModel
import com.calrinex.dreamtrips_lite.models.dreamgiver.purchaseConfirmation.exigoToken.ExigoTokenPaymentRequest
import com.calrinex.dreamtrips_lite.models.profile.CreditCardInfoObject
import com.calrinex.dreamtrips_lite.models.profile.PendingOrder
import com.calrinex.dreamtrips_lite.models.profile.PendingOrdersResponse
import java.util.HashMap

class ProfileFragmentViewModel : ViewModel() {

    companion object {
        const val MEMBER_ID = "member_id"
        const val CURRENCY_TYPE = "amount_cc"
        const val PREVIOUS_SCREEN = "previousScreen"
    }

    var isOrderPending = false
    var exigoTokenPaymentRequest: ExigoTokenPaymentRequest = ExigoTokenPaymentRequest(null,
        null,
        null,
        null,
        null)
    var creditCardInfoObject: CreditCardInfoObject =
        CreditCardInfoObject()
    var pendingOrderObject: PendingOrdersResponse? = null
    var customerID: String = ""
    var countryCode = ""
    var apiToken = ""
    var apiKey = ""
    var email = ""
    /**
     * Starts as "0" rather than empty, and clearPersistedData restores that same "0".
     */
    var cardID = "0"
    /**
     * Keyed by PendingOrder, so lookups depend on PendingOrder's equals and hashCode; both reset
     * methods leave this map as it is.
     */
    var errorOrders: HashMap<PendingOrder, String> = hashMapOf()
    var total = ""
    var rbsDue = ""
    var membershipDue = ""

    fun instantiateObjects() {
    }

    fun clearOrderData() {
        creditCardInfoObject =
            CreditCardInfoObject()
        pendingOrderObject = null
        total = ""
        rbsDue = ""
        membershipDue = ""
        isOrderPending = false
    }

    fun clearPersistedData() {
        exigoTokenPaymentRequest = ExigoTokenPaymentRequest(null,
            null,
            null,
            null,
            null)
        creditCardInfoObject =
            CreditCardInfoObject()
        customerID = ""
        countryCode = ""
        apiToken = ""
        apiKey = ""
        email = ""
        pendingOrderObject = null
        cardID = "0"
        total = ""
        rbsDue = ""
        membershipDue = ""
        isOrderPending = false
    }
}
