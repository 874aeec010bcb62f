package com.calrinex.dreamtrips_lite.fragments.dreamgiver.purchaseConfirmation

import android.content.Context

import com.calrinex.dreamtrips_lite.fragments.dreamgiver.DGFragmentViewModel
import com.calrinex.dreamtrips_lite.models.dreamgiver.purchaseConfirmation.exigoToken.ExigoTokenReponse

import java.io.IOException

class DGPurchaseConfirmationFragmentPresenter(private val dGPurchaseConfirmationFragmentView: DGPurchaseConfirmationFragmentContract.View): DGPurchaseConfirmationFragmentContract.Presenter {


    private var context: Context? = null
    val EXIGO_TOKEN: String = "ExigoToken"



    private val dGPurchaseConfirmationFragmentModel = DGPurchaseConfirmationFragmentModel(this)




    //sets up the model with a context.
    override fun setUpPresenter(context: Context) {
        this.context = context
        dGPurchaseConfirmationFragmentModel.setUpModel(context)
    }

    //starts the purchase, using the entered credit card if there is one, otherwise the card on file.
    override fun makeAppropriatePurchaseCardsCalls(viewModel: DGFragmentViewModel, customerId: String?) {
        presenterShowProgressBar()
        // A non-null credit card on the payment request takes the new-card path, which first
        // fetches a bearer token. Otherwise the card on file is charged. customerId must be
        // non-null on both paths, or `!!` throws after the progress bar is already shown.
        if(viewModel.exigoTokenPaymentRequest.creditCard != null){
            makePurchaseWithCreditCardCall(viewModel, customerId!!)
        } else {
            makePurchaseWithCardOnFileCall(viewModel, customerId!!)
        }

    }



    override fun makePurchaseWithCreditCardCall(viewModel: DGFragmentViewModel, customerId: String?) {
        dGPurchaseConfirmationFragmentModel.grabBearerTokenCall(viewModel, customerId!!)
    }

    override fun makePurchaseWithCardOnFileCall(viewModel: DGFragmentViewModel, customerId: String?) {
        // Passes no Exigo token, unlike the path through grabExigoTokenFromResponse.
        dGPurchaseConfirmationFragmentModel.makePurchaseDGCardsCall(viewModel, customerId!!, null)
    }

    //finds the Exigo token among the payment method entries and makes the purchase with it.
    override fun grabExigoTokenFromResponse(exigoTokenReponse: ExigoTokenReponse, viewModel: DGFragmentViewModel, customerId: String?) {
        // Only the first response entry is searched. Each entry whose key equals EXIGO_TOKEN
        // starts its own purchase call. If none matches, no purchase is made and the progress bar
        // is not hidden here.
        for(index in exigoTokenReponse.response!![0].paymentMethodModelExtended!!.indices){
            if(exigoTokenReponse.response!![0].paymentMethodModelExtended?.get(index)!!.key == EXIGO_TOKEN){
                val exigoToken = exigoTokenReponse.response!![0].paymentMethodModelExtended!![index].value
                dGPurchaseConfirmationFragmentModel.makePurchaseDGCardsCall(viewModel, customerId!!, exigoToken)
            }
        }
    }


    override fun handleSuccessfulPurchase() {
        presenterHideProgressBar()
        dGPurchaseConfirmationFragmentView.showSuccessAndNavigate()
    }

    override fun handleUnSuccessfulPurchase() {
        presenterHideProgressBar()
        dGPurchaseConfirmationFragmentView.showUnSuccessAndNavigate()
    }

    override fun presenterShowProgressBar() {
        dGPurchaseConfirmationFragmentView.showProgressBar()
    }


    override fun presenterHideProgressBar() {
        dGPurchaseConfirmationFragmentView.hideProgressBar()
    }

    //Any errors should come to this handler so that the progress bar can be stopped and a toast made, etc.
    override fun handleError(e: Any?) {
        presenterHideProgressBar()
        // A null error only hides the progress bar. An IOException goes to informUser, and
        // anything else, including an error body, gets a toast.
        if(e != null){
            if(e is IOException){
                dGPurchaseConfirmationFragmentView.informUser()
            } else {
                dGPurchaseConfirmationFragmentView.toastMessage()
            }
        }
    }


    //This is used to grab the customerId from the shared preferences.
    override fun getCustomerIdFromSharedPref(context: Context) : String {
        return dGPurchaseConfirmationFragmentModel.getCustomerIdFromSharedPref(context)
    }


}
