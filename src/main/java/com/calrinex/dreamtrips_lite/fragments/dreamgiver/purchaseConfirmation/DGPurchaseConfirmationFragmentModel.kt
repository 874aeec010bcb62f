/*
 * Runs the network chain behind a card purchase and reports each outcome to the presenter. A
 * payment session token is fetched first and then exchanged, along with the view model's payment
 * request, for a card token that goes to the presenter. The purchase request is built separately
 * from the view model's chosen tier and card details, then posted. Each call subscribes on the IO
 * scheduler and observes on the main thread, so presenter callbacks run on the UI thread. The
 * presenter reference is shared state and must be set before any response or exception arrives.
 */
package com.calrinex.dreamtrips_lite.fragments.dreamgiver.purchaseConfirmation

import android.content.Context
import com.calrinex.dreamtrips_lite.fragments.dreamgiver.DGFragmentViewModel
import com.calrinex.dreamtrips_lite.models.dreamgiver.purchaseConfirmation.exigoToken.ExigoTokenReponse
import com.calrinex.dreamtrips_lite.models.dreamgiver.purchaseConfirmation.paymentSessionToken.PaymentTokenResponse
import com.calrinex.dreamtrips_lite.models.dreamgiver.purchaseConfirmation.purchase.PurchaseDGCardsBillingAddress
import com.calrinex.dreamtrips_lite.models.dreamgiver.purchaseConfirmation.purchase.PurchaseDGCardsCreditCard
import com.calrinex.dreamtrips_lite.models.dreamgiver.purchaseConfirmation.purchase.PurchaseDGCardsRequest
import com.calrinex.dreamtrips_lite.models.dreamgiver.purchaseConfirmation.purchase.TotalAmountCharged
import com.calrinex.dreamtrips_lite.network.coreAPI.CoreApiService
import com.calrinex.dreamtrips_lite.network.dreamtripsApi.DreamtripsApiService
import com.calrinex.dreamtrips_lite.network.paymentApi.PaymentApiService
import com.calrinex.dreamtrips_lite.utils.PreferenceUtils
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import retrofit2.Response

/**
 * The presenter can come from the constructor or be replaced later through setPresenter. Every
 * callback dereferences it with !!, so it must be non-null by the time a call is made.
 */
class DGPurchaseConfirmationFragmentModel (private var dGPurchaseConfirmationFragmentPresenter: DGPurchaseConfirmationFragmentContract.Presenter?) : DGPurchaseConfirmationFragmentContract.Model {


    private var context: Context? = null


    override fun setPresenter(presenter: DGPurchaseConfirmationFragmentContract.Presenter) {
        this.dGPurchaseConfirmationFragmentPresenter = presenter
    }


    override fun setUpModel(context: Context) {
        this.context = context
    }

    /**
     * First step of the chain. On a 200 response the session token is read from the body and
     * handed straight to grabExigoTokenCall, with the same view model and customerId. Any other
     * status sends the error body to the presenter.
     */
    override fun grabBearerTokenCall(viewModel: DGFragmentViewModel, customerId : String?) {
        try {

            // The content type header requests version 2 of the API's JSON media type.
            DreamtripsApiService.serviceInstance()
                    .getPaymentSessionToken("application/com.dreamtrips.api+json;version=2")
                    .subscribeOn(Schedulers.io())
                    ?.observeOn(AndroidSchedulers.mainThread())
                    ?.subscribe(object : Observer<Response<PaymentTokenResponse>> {


                        override fun onComplete() {
                        }

                        override fun onSubscribe(d: Disposable) {
                        }

                        override fun onNext(value: Response<PaymentTokenResponse>) {

                            // Only exactly 200 counts as success, so another 2xx code such as 201
                            // takes the error path.
                            if (value.code() == 200) {
                                grabExigoTokenCall(viewModel, value.body()!!.response!!.sessionToken!!, customerId)
                            } else {
                                dGPurchaseConfirmationFragmentPresenter!!.handleError(value.errorBody())
                            }

                        }

                        // Failures in the stream arrive here, including network errors.
                        override fun onError(e: Throwable) {
                            dGPurchaseConfirmationFragmentPresenter!!.handleError(e)
                        }
                    })
        } catch (e: Exception) {
            // Catches failures raised synchronously while creating or subscribing to the request,
            // such as from serviceInstance.
            dGPurchaseConfirmationFragmentPresenter!!.handleError(e)
        }

    }

    /**
     * Sends the session token as "bearer <token>" together with viewModel.exigoTokenPaymentRequest
     * to get a card token.
     */
    override fun grabExigoTokenCall(viewModel: DGFragmentViewModel, bearer : String, customerId : String?) {
        try {

            PaymentApiService.serviceInstance()
                    .getExigoToken("application/json","bearer $bearer",viewModel.exigoTokenPaymentRequest)
                    .subscribeOn(Schedulers.io())
                    ?.observeOn(AndroidSchedulers.mainThread())
                    ?.subscribe(object : Observer<Response<ExigoTokenReponse>> {


                        override fun onComplete() {
                        }

                        override fun onSubscribe(d: Disposable) {
                        }

                        override fun onNext(value: Response<ExigoTokenReponse>) {

                            if (value.code() == 200) {
                                // Passes the whole response body to the presenter instead of
                                // extracting the token here. customerId goes along unchanged.
                                dGPurchaseConfirmationFragmentPresenter!!.grabExigoTokenFromResponse(value.body()!!,viewModel, customerId)
                            } else{
                                dGPurchaseConfirmationFragmentPresenter!!.handleError(value.errorBody())
                            }

                        }

                        override fun onError(e: Throwable) {
                            dGPurchaseConfirmationFragmentPresenter!!.handleError(e)
                        }
                    })
        } catch (e: Exception) {
            dGPurchaseConfirmationFragmentPresenter!!.handleError(e)
        }
    }

    /**
     * Builds and posts the purchase request. totalCards and customerId are parsed as decimal
     * integers: "12" becomes 12, while an empty or non-numeric string throws
     * NumberFormatException. This parsing runs before the try block.
     */
    override fun makePurchaseDGCardsCall(viewModel: DGFragmentViewModel, customerId: String, exigoToken : String?) {


        val purchaseDGCardsRequest = PurchaseDGCardsRequest()

        purchaseDGCardsRequest.quantity =  Integer.parseInt(viewModel.chosenPriceTier.totalCards!!)
        purchaseDGCardsRequest.customerId = Integer.parseInt(customerId)
        // Set explicitly so the request goes out without a card block when the let below is
        // skipped.
        purchaseDGCardsRequest.creditCardInfo = null

        // Card details are only sent when paying with a new credit card
        viewModel.exigoTokenPaymentRequest.creditCard?.let {

            // The card and billing address objects are created before any field is assigned, which
            // keeps the !! dereferences below from failing.
            purchaseDGCardsRequest.creditCardInfo = PurchaseDGCardsCreditCard()
            purchaseDGCardsRequest.creditCardInfo!!.billingAddress = PurchaseDGCardsBillingAddress()

            // exigoToken is the token from the earlier card token call. Of the card itself, only
            // the name, security code and expiry are copied into this request, not a card number.
            purchaseDGCardsRequest.creditCardInfo!!.creditCardToken = exigoToken
            purchaseDGCardsRequest.creditCardInfo!!.billingName = it.nameOnCard
            purchaseDGCardsRequest.creditCardInfo!!.cvv = it.cardSecurityCode
            // Expiry values arrive as strings and are parsed, so "07" becomes 7. A null value
            // throws at the !!.
            purchaseDGCardsRequest.creditCardInfo!!.expirationMonth = Integer.parseInt(it.expireMonth!!)
            purchaseDGCardsRequest.creditCardInfo!!.expirationYear = Integer.parseInt(it.expireYear!!)


            purchaseDGCardsRequest.creditCardInfo!!.billingAddress!!.address1 = it.address1
            purchaseDGCardsRequest.creditCardInfo!!.billingAddress!!.address2 = it.address2
            purchaseDGCardsRequest.creditCardInfo!!.billingAddress!!.city = it.city
            // Field names differ between the two models: countryCode maps to country, and
            // stateOrProvince maps to state.
            purchaseDGCardsRequest.creditCardInfo!!.billingAddress!!.country = it.countryCode
            purchaseDGCardsRequest.creditCardInfo!!.billingAddress!!.state = it.stateOrProvince
            purchaseDGCardsRequest.creditCardInfo!!.billingAddress!!.zipCode = it.zipCode

        }


        try {

            CoreApiService.serviceInstance()
                    .postPurchaseDGCards("YOUR_API_KEY",
                            "application/json",
                            purchaseDGCardsRequest)!!
                    .subscribeOn(Schedulers.io())
                    ?.observeOn(AndroidSchedulers.mainThread())
                    ?.subscribe(object : Observer<Response<TotalAmountCharged>> {


                        override fun onComplete() {
                        }

                        override fun onSubscribe(d: Disposable) {
                        }

                        override fun onNext(value: Response<TotalAmountCharged>) {

                            // Success is decided by the status code alone, and the
                            // TotalAmountCharged body is not read. A non-200 status such as 402 is
                            // reported as an unsuccessful purchase rather than as an error.
                            if (value.code() == 200) {

                                dGPurchaseConfirmationFragmentPresenter!!.handleSuccessfulPurchase()
                            } else {
                                dGPurchaseConfirmationFragmentPresenter!!.handleUnSuccessfulPurchase()
                            }

                        }

                        // Here only stream failures reach handleError. In the token calls, non-200
                        // statuses also go to handleError.
                        override fun onError(e: Throwable) {
                            dGPurchaseConfirmationFragmentPresenter!!.handleError(e)
                        }
                    })
        } catch (e: Exception) {
            dGPurchaseConfirmationFragmentPresenter!!.handleError(e)
        }
    }

    /**
     * Uses the context passed in rather than the one stored by setUpModel.
     */
    override fun getCustomerIdFromSharedPref(context: Context): String {
        return PreferenceUtils.getInstance(context).getUserID

    }
}
