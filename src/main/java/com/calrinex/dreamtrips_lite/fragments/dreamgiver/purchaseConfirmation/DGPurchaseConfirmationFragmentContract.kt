/*
 * Defines the three MVP roles of the purchase confirmation screen: the view shows progress and the
 * outcome, the model makes the network calls and reads the stored customer id, and the presenter
 * sits between them. The presenter takes the model's results and drives the view.
 */
package com.calrinex.dreamtrips_lite.fragments.dreamgiver.purchaseConfirmation

import android.content.Context
import com.calrinex.dreamtrips_lite.baseClasses.mvp.BaseModel
import com.calrinex.dreamtrips_lite.baseClasses.mvp.BasePresenter
import com.calrinex.dreamtrips_lite.baseClasses.mvp.BaseView
import com.calrinex.dreamtrips_lite.fragments.dreamgiver.DGFragmentViewModel
import com.calrinex.dreamtrips_lite.models.dreamgiver.purchaseConfirmation.exigoToken.ExigoTokenReponse

interface DGPurchaseConfirmationFragmentContract {

    interface View : BaseView<Presenter>{

        fun toastMessage()

        fun informUser()

        fun showSuccessAndNavigate()

        fun showProgressBar()

        fun hideProgressBar()

        fun showUnSuccessAndNavigate()

    }

    /**
     * Results come back through presenter callbacks, not return values. The calls run as a chain:
     * bearer token, then card token, then the purchase.
     */
    interface Model : BaseModel<Presenter>{

        fun grabBearerTokenCall(viewModel: DGFragmentViewModel, customerId : String?)

        fun grabExigoTokenCall(viewModel: DGFragmentViewModel, bearer : String, customerId: String?)

        fun makePurchaseDGCardsCall(viewModel: DGFragmentViewModel, customerId: String, exigoToken : String?)

        fun getCustomerIdFromSharedPref(context : Context) : String

    }


    interface Presenter : BasePresenter{

        fun makeAppropriatePurchaseCardsCalls(viewModel: DGFragmentViewModel, customerId: String?)

        /**
         * customerId is passed through unchanged from the first call in the chain.
         */
        fun grabExigoTokenFromResponse(exigoTokenReponse: ExigoTokenReponse, viewModel: DGFragmentViewModel, customerId: String?)

        fun makePurchaseWithCardOnFileCall(viewModel: DGFragmentViewModel, customerId: String?)

        fun makePurchaseWithCreditCardCall(viewModel: DGFragmentViewModel, customerId: String?)

        fun getCustomerIdFromSharedPref(context : Context) : String

        /**
         * Only delegates to the BasePresenter default, so implementations get the same setup.
         */
        override fun setUpPresenter(context: Context) {
            super.setUpPresenter(context)
        }

        fun handleSuccessfulPurchase()

        fun handleUnSuccessfulPurchase()

        /**
         * Takes Any? because the model passes both Throwables and raw Retrofit error bodies here.
         */
        fun handleError(e: Any?)

        fun presenterShowProgressBar()

        fun presenterHideProgressBar()
    }



}
