package com.calrinex.dreamtrips_lite.fragments.dreamgiver.selectCardsAmount

import android.content.Context

import com.calrinex.dreamtrips_lite.models.dreamgiver.selectCardsAmount.CreditCardsInfoResponse
import com.calrinex.dreamtrips_lite.models.dreamgiver.selectCardsAmount.PriceTier

import java.io.IOException

import retrofit2.Response

class DGSelectCardsAmountFragmentPresenter(
    private val dGSelectCardsAmountFragmentView: DGSelectCardsAmountFragmentContract.View): DGSelectCardsAmountFragmentContract.Presenter {


    override fun passPriceTiersToPresenter(response: List<PriceTier>) {
        dGSelectCardsAmountFragmentView.grabPriceTiers(response)
    }


    private var context: Context? = null




    private val dGSelectCardsAmountFragmentModel =
        DGSelectCardsAmountFragmentModel(this)




    //sets up the model with a context.
    override fun setUpPresenter(context: Context) {
        this.context = context
        dGSelectCardsAmountFragmentModel.setUpModel(context)
    }



    //shows the progress bar and loads the price tiers.
    override fun makeGetPriceTiersCall(context: Context) {
        // In the code shown here, handleError is the only place that hides this progress bar.
        dGSelectCardsAmountFragmentView.showProgressBar()
        dGSelectCardsAmountFragmentModel.getDreamGiverPriceTiers(context)
    }

    /**
     * No progress bar is shown for this call, but an error from it still hides the bar and informs
     * the user.
     */
    override fun makeGetCustomerPaymentInfoCall(customerId: String) {
        dGSelectCardsAmountFragmentModel.getCustomerPaymentInfo(customerId)
    }

    override fun isCardOnFile(value: Response<CreditCardsInfoResponse>?) {
        // A null or empty items list hides the card-on-file option. A null response, body or
        // creditCardsOnFile throws instead.
        if(value!!.body()!!.creditCardsOnFile!!.items.isNullOrEmpty()){
            dGSelectCardsAmountFragmentView.cardOnFileButtonLogic(false)
        } else {
            dGSelectCardsAmountFragmentView.cardOnFileButtonLogic(true)

        }
    }


    //Any errors should come to this handler so that the progress bar can be stopped and a toast made, etc.
    override fun handleError(e: Any?) {
        dGSelectCardsAmountFragmentView.hideProgressBar()
        if(e != null){
            if(e is IOException){
                dGSelectCardsAmountFragmentView.informUser()
            } else {
                dGSelectCardsAmountFragmentView.toastMessage()
            }
        }
    }


    //This is used to grab the customerId from the shared preferences.
    override fun getCustomerIdFromSharedPref(context: Context) : String {
        return dGSelectCardsAmountFragmentModel.getCustomerIdFromSharedPref(context)
    }


}
