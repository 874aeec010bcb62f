/*
 * Fetches DreamGiver price tiers and the customer's stored payment info from the core API, and
 * passes each result to the presenter it holds. Each request runs on the io scheduler and is
 * observed on the Android main thread, so presenter callbacks arrive on the UI thread. A non-200
 * response sends its error body to handleError, an emitted or thrown error sends the exception,
 * and a 200 response sends the parsed body onward.
 */
package com.calrinex.dreamtrips_lite.fragments.dreamgiver.selectCardsAmount

import android.content.Context

import com.calrinex.dreamtrips_lite.models.dreamgiver.selectCardsAmount.CreditCardsInfoResponse
import com.calrinex.dreamtrips_lite.models.dreamgiver.selectCardsAmount.PriceTierObject
import com.calrinex.dreamtrips_lite.network.coreAPI.CoreApiService
import com.calrinex.dreamtrips_lite.utils.PreferenceUtils

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import retrofit2.Response

class DGSelectCardsAmountFragmentModel(private var dGSelectCardsAmountFragmentPresenter: DGSelectCardsAmountFragmentContract.Presenter?):
    DGSelectCardsAmountFragmentContract.Model {


    private var context: Context? = null




    //sets up the model with a context.
    override fun setUpModel(context: Context) {
        this.context = context
    }

    override fun setPresenter(presenter: DGSelectCardsAmountFragmentContract.Presenter) {
        this.dGSelectCardsAmountFragmentPresenter = presenter
    }

    /**
     * Needs the user's country code in preferences; if it is missing, the !! throws inside the
     * try, and the exception goes to handleError.
     */
    fun getDreamGiverPriceTiers(context: Context){
        try{
            CoreApiService.serviceInstance().getDreamGiverPriceTiers(
                "application/json",
                "YOUR_CORE_API_KEY",
                PreferenceUtils.getInstance(context).getUserCountryCode!!)!!.subscribeOn(Schedulers.io())?.observeOn(
                AndroidSchedulers.mainThread())?.subscribe(object: Observer<Response<PriceTierObject>> {

                override fun onNext(value: Response<PriceTierObject>) {
                    // Any status other than 200 counts as a failure; a non-null error body is not
                    // an IOException, so the presenter shows toastMessage, while a null one only
                    // hides the progress bar.
                    if(value.code() !=200) dGSelectCardsAmountFragmentPresenter!!.handleError(value.errorBody())
                    else {
                        // Assumes that a 200 response carries a body with priceTiers set.
                        dGSelectCardsAmountFragmentPresenter!!.passPriceTiersToPresenter(value.body()!!.priceTiers!!)
                    }


                }
                // Network failures arrive here as an IOException, which the presenter maps to
                // informUser.
                override fun onError(e: Throwable) {
                    dGSelectCardsAmountFragmentPresenter!!.handleError(e)
                }

                override fun onSubscribe(d: Disposable) { }
                override fun onComplete() {  }

            })
        } catch (e: Exception){
            // Catches failures raised while the request is being built, before any Observer
            // callback runs.
            dGSelectCardsAmountFragmentPresenter!!.handleError(e)
        }
    }


    override fun getCustomerPaymentInfo(customerId: String) {
        try{
            CoreApiService.serviceInstance().getCustomerPaymentInfo(
                "YOUR_CORE_API_KEY",
                customerId)!!.subscribeOn(Schedulers.io())?.observeOn(
                AndroidSchedulers.mainThread())?.subscribe(object: Observer<Response<CreditCardsInfoResponse>> {

                override fun onNext(value: Response<CreditCardsInfoResponse>) {
                    if(value.code() !=200) dGSelectCardsAmountFragmentPresenter!!.handleError(value.errorBody())
                    else {
                        // The whole 200 response goes to isCardOnFile, which enables the
                        // card-on-file button only when creditCardsOnFile.items is non-empty.
                        dGSelectCardsAmountFragmentPresenter!!.isCardOnFile(value)
                    }


                }
                override fun onError(e: Throwable) {
                    dGSelectCardsAmountFragmentPresenter!!.handleError(e)
                }

                override fun onSubscribe(d: Disposable) { }
                override fun onComplete() {  }

            })
        } catch (e: Exception){
            dGSelectCardsAmountFragmentPresenter!!.handleError(e)
        }
    }



    //This is used to grab the customerId from the shared preferences.
    override fun getCustomerIdFromSharedPref(context: Context): String {
        // Reads the stored user ID straight from preferences, with no network call.
        return PreferenceUtils.getInstance(context).getUserID
    }


}
