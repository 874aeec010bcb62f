/*
 * Declares the model-view-presenter contract for the payment method screen. The View starts
 * requests through the Presenter, and the Presenter hands them to the Model. The Model reports
 * back through the Presenter's handle methods, which then drive the View's spinners, progress bars
 * and messages. The token signatures form a chain: a bearer is needed to get an Exigo token, and
 * that token then feeds the credit card update.
 */
package com.calrinex.dreamtrips_lite.fragments.profile.updatePaymentMethod

import android.content.Context

import com.calrinex.dreamtrips_lite.baseClasses.mvp.BaseModel
import com.calrinex.dreamtrips_lite.baseClasses.mvp.BasePresenter
import com.calrinex.dreamtrips_lite.baseClasses.mvp.BaseView
import com.calrinex.dreamtrips_lite.fragments.profile.ProfileFragmentViewModel
import com.calrinex.dreamtrips_lite.models.dreamgiver.purchaseConfirmation.exigoToken.ExigoTokenReponse
import com.calrinex.dreamtrips_lite.models.locale.Countries
import com.calrinex.dreamtrips_lite.models.locale.States
import com.calrinex.dreamtrips_lite.models.profile.PendingOrder
import com.calrinex.dreamtrips_lite.models.profile.PostPayOrdersObject

import java.util.HashMap

interface PaymentMethodFragmentContract {
    /**
     * Screen-side operations. There are two progress bar pairs: the general one for the country
     * and state lookups, and the CC one for the payment and card update work.
     */
    interface View : BaseView<Presenter> {
        fun informUser()
        fun toastMessage()
        fun createCountriesSpinnerFromList(countriesList : List<Countries>)
        fun createStatesSpinnerFromList(statesList : List<States>)
        fun informUserCountriesCall()
        fun toastMessageCountriesCall()
        fun showProgressBar()
        fun hideProgressBar()
        fun showCCProgressBar()
        fun hideCCProgressBar()
        fun navigateToPendingOrders()
        fun hideKeyboard()
        fun showSuccessPayment()
        fun showSuccessUpdateCreditCard()
    }
    /**
     * Bridges View and Model. The handle methods are the callbacks the Model uses to deliver
     * results or errors, with errors typed as Any? so any failure object can be passed.
     */
    interface Presenter : BasePresenter {
        fun getCountriesCall()
        fun getStatesCall(countryCode : String?)
        fun handleCountriesResponse(countriesList : List<Countries>)
        fun handleStatesResponse(statesList : List<States>)
        fun handleCountriesError(e : Any?)
        fun handleStatesError(e : Any?)
        fun getUserCountryCodeFromSharedPref(context: Context) : String
        fun presenterHideProgressBar()
        fun makeUpdatePaymentMethodCalls(viewModel: ProfileFragmentViewModel, customerId: String?)
        fun handleSuccessfulUpdateCreditCard()
        fun getCustomerIdFromSharedPref(context: Context) : String
        fun handleSuccessfulPayment()
        fun navigateToPendingOrders()
        fun handleError(e: Any?)
    }
    /**
     * Network and shared-preference access. It is bound to a Presenter through BaseModel.
     */
    interface Model : BaseModel<Presenter> {
        fun getPaymentMethodCountries()
        fun getPaymentMethodStates(countryCode : String?)
        fun getUserCountryCodeFromSharedPref(context: Context) : String
        /**
         * First step of the payment update chain. Its result supplies the bearer that
         * grabExigoTokenCall requires.
         */
        fun grabBearerTokenCall(viewModel: ProfileFragmentViewModel, customerId: String)
        fun grabExigoTokenCall(viewModel: ProfileFragmentViewModel, bearer: String, customerId: String)
        /**
         * exigoToken is nullable, unlike the other identifiers in these calls.
         */
        fun updateCreditCardInfoCall(viewModel: ProfileFragmentViewModel, customerId: String, exigoToken: String?)
        fun postPayPendingOrdersCall(viewModel: ProfileFragmentViewModel, customerId: String, postPayOrdersObject: PostPayOrdersObject)
        fun grabExigoTokenFromResponse(exigoTokenResponse: ExigoTokenReponse, viewModel: ProfileFragmentViewModel, customerId: String)
        /**
         * Maps each pending order to a String, built from the view model and an optional post-pay
         * result.
         */
        fun handlePendingErrors(viewModel: ProfileFragmentViewModel, postPayOrdersObject : PostPayOrdersObject?) : HashMap<PendingOrder, String>
        fun getCustomerIdFromSharedPref(context: Context) : String
    }
}
