/*
 * Updates a customer's stored payment card through a chain of network calls and reports each
 * outcome to a presenter. grabBearerTokenCall fetches a session token. grabExigoTokenCall sends
 * that token and the view model's card request, and gets back a response holding an "ExigoToken"
 * entry. updateCreditCardInfoCall saves the card with that token, and when the view model holds
 * pending orders, postPayPendingOrdersCall pays them and handlePendingErrors sorts paid from
 * unpaid. The presenter and context are shared state read with !!, so setPresenter (or the
 * constructor) and setUpModel must run before these calls. Country and state lookups and
 * shared-preference reads are separate, single-step paths.
 */
package com.calrinex.dreamtrips_lite.fragments.profile.updatePaymentMethod

import android.content.Context

import com.calrinex.dreamtrips_lite.R
import com.calrinex.dreamtrips_lite.fragments.profile.ProfileFragmentViewModel
import com.calrinex.dreamtrips_lite.models.dreamgiver.purchaseConfirmation.exigoToken.ExigoTokenReponse
import com.calrinex.dreamtrips_lite.models.dreamgiver.purchaseConfirmation.paymentSessionToken.PaymentTokenResponse
import com.calrinex.dreamtrips_lite.models.profile.CreditCardInfoObject
import com.calrinex.dreamtrips_lite.models.profile.CustomerAddress
import com.calrinex.dreamtrips_lite.models.profile.ErrorCan
import com.calrinex.dreamtrips_lite.models.profile.PendingOrder
import com.calrinex.dreamtrips_lite.models.profile.PendingOrdersResponse
import com.calrinex.dreamtrips_lite.models.profile.PostPayOrdersObject
import com.calrinex.dreamtrips_lite.network.dreamtripsApi.DreamtripsApiService
import com.calrinex.dreamtrips_lite.network.handlers.GetCountriesHandler
import com.calrinex.dreamtrips_lite.network.handlers.GetStatesHandler
import com.calrinex.dreamtrips_lite.network.paymentApi.PaymentApiService
import com.calrinex.dreamtrips_lite.network.signupApi.SignupApiService
import com.calrinex.dreamtrips_lite.utils.PreferenceUtils

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import retrofit2.Response

import timber.log.Timber

/**
 * The presenter may start null, but every callback and catch block dereferences it with !!, so it
 * must be set before any request is started or completes.
 */
class PaymentMethodFragmentModel(private var pmFragmentPresenter : PaymentMethodFragmentContract.Presenter?) : PaymentMethodFragmentContract.Model {
    private val TAG = "preview"
    /**
     * Matched exactly, case included, against each key in the extended payment method entries of
     * the token response.
     */
    private val EXIGO_TOKEN = "ExigoToken"
    /**
     * Set by setUpModel and read only in handlePendingErrors, to build the message for orders that
     * were paid.
     */
    private var context: Context? = null

    override fun setPresenter(presenter: PaymentMethodFragmentContract.Presenter) {
        pmFragmentPresenter = presenter
    }

    override fun setUpModel(context: Context) {
        this.context = context
    }

    override fun getPaymentMethodCountries() {
        try {
            val observable = GetCountriesHandler().execute()
            observable?.subscribe({
                // An empty country list is dropped silently, so the presenter gets neither a
                // response nor an error for it.
                if (it.isNotEmpty()) {
                    //calls handle response from the presenter
                    pmFragmentPresenter!!.handleCountriesResponse(it)
                }
            }, { e ->
                pmFragmentPresenter!!.handleCountriesError(e)
            })
        } catch (error: Exception) {
            // Catches exceptions thrown while building or subscribing to the observable, not
            // errors emitted later, which go to the error lambda above.
            pmFragmentPresenter!!.handleCountriesError(error)
        }
    }

    override fun getPaymentMethodStates(countryCode: String?) {
        try {
            // A null countryCode throws here, and the catch below reports it; state failures reuse
            // the countries error handler rather than a separate one.
            val observable = GetStatesHandler(countryCode!!).execute()
            observable?.subscribe({
                if (it.isNotEmpty()) {
                    //calls handle response from the presenter
                    pmFragmentPresenter!!.handleStatesResponse(it)
                }
            }, { e ->
                pmFragmentPresenter!!.handleCountriesError(e)
            })
        } catch (error: Exception) {
            pmFragmentPresenter!!.handleCountriesError(error)
        }
    }

    //this can be used in both context
    override fun getUserCountryCodeFromSharedPref(context: Context): String {
        val pref = PreferenceUtils.getInstance(context)
        return pref.getUserCountryCode

    }

    override fun getCustomerIdFromSharedPref(context: Context): String {
        val pref = PreferenceUtils.getInstance(context)
        return pref.getUserID

    }

    override fun grabBearerTokenCall(viewModel: ProfileFragmentViewModel,customerId: String) {
        try {
            // The request runs on the io scheduler and results are observed on the main thread, so
            // all presenter callbacks below run on the main thread.
            val observable = DreamtripsApiService.serviceInstance().getPaymentSessionToken("application/com.dreamtrips.api+json;version=2").subscribeOn(Schedulers.io())
            observable?.observeOn(AndroidSchedulers.mainThread())?.subscribe(object : Observer<Response<PaymentTokenResponse>> {

                override fun onComplete() {}

                override fun onSubscribe(d: Disposable) {}

                override fun onNext(response: Response<PaymentTokenResponse>) {
                    // Only an exact 200 counts as success; another 2xx code would reach
                    // handleError with the null errorBody that Retrofit gives successful
                    // responses.
                    if (response.code() == 200) {
                        // The body, its response and the session token are all asserted non-null,
                        // so a missing one throws inside onNext instead of reaching handleError.
                        val bearer: String = response.body()!!.response!!.sessionToken!!
                        grabExigoTokenCall(viewModel, bearer,customerId)
                    } else {
                        pmFragmentPresenter!!.handleError(response.errorBody());
                    }
                }

                override fun onError(e: Throwable) {
                    pmFragmentPresenter!!.handleError(e);
                }

            })
        } catch (e: Exception) {
            pmFragmentPresenter!!.handleError(e)
        }
    }

    override fun grabExigoTokenCall(viewModel: ProfileFragmentViewModel, bearer: String,customerId: String) {
        Timber.tag(TAG).v("grabExigoTokenCall")
        try {
            val exigoTokenRequestOb = viewModel.exigoTokenPaymentRequest
            // The token is passed prefixed with "bearer ", and the request body is the same
            // exigoTokenPaymentRequest that updateCreditCardInfoCall later reads the card fields
            // from.
            val observable = PaymentApiService.serviceInstance().getExigoToken("application/json", "bearer " + bearer, exigoTokenRequestOb).subscribeOn(Schedulers.io())
            observable?.observeOn(AndroidSchedulers.mainThread())?.subscribe(object : Observer<Response<ExigoTokenReponse>> {

                override fun onComplete() {}

                override fun onSubscribe(d: Disposable) {}

                override fun onNext(response: Response<ExigoTokenReponse>) {
                    if (response.code() == 200) {
                        grabExigoTokenFromResponse(response.body()!!,viewModel,customerId)
                    } else {
                        pmFragmentPresenter!!.handleError(response.errorBody());
                    }
                }

                override fun onError(e: Throwable) {
                    pmFragmentPresenter!!.handleError(e)
                }

            })
        } catch (e: Exception) {
            pmFragmentPresenter!!.handleError(e)
        }
    }

    override fun grabExigoTokenFromResponse(exigoTokenResponse: ExigoTokenReponse, viewModel: ProfileFragmentViewModel,customerId: String) {
        Timber.tag(TAG).v("ExigoToken response received")
        var isExigoTokenFound = false
        // Only the first element of the response list is searched, and the loop never breaks.
        // Entries [A, ExigoToken, B] log two misses and start one update at index 1; two
        // ExigoToken entries would start two updates.
        for(i in 0 until exigoTokenResponse.response!![0].paymentMethodModelExtended!!.size)
        {
            if (exigoTokenResponse.response!![0].paymentMethodModelExtended?.get(i)!!.key == EXIGO_TOKEN)
            {
                isExigoTokenFound = true
                val ExigoToken = exigoTokenResponse.response!![0].paymentMethodModelExtended!![i].value
                Timber.tag(TAG).v("ExigoToken found")
                updateCreditCardInfoCall(viewModel, customerId!!,ExigoToken)
            } else{
                Timber.tag(TAG).v("ExigoToken COULD NOT FOUND")
            }
        }

        // Checked only after the whole loop, so an empty entry list skips the loop and ends here
        // with a generic error.
        if(isExigoTokenFound == false)
        {
            pmFragmentPresenter!!.handleError("Something is wrong")
            Timber.tag(TAG).v("ExigoToken is not available in the response")
        }
    }

    /**
     * expireMonth and expireYear are strings parsed with toInt, e.g. "07" becomes 7. This method
     * has no try block, so a non-numeric value throws back into the caller.
     */
    override fun updateCreditCardInfoCall(viewModel: ProfileFragmentViewModel, customerId: String, exigoToken: String?) {
        val creditCardObj = CreditCardInfoObject()

        //set expiration month
        creditCardObj.expirationMonth = viewModel.exigoTokenPaymentRequest.creditCard!!.expireMonth!!.toInt()

        //set expiration year
        creditCardObj.expirationYear = viewModel.exigoTokenPaymentRequest.creditCard!!.expireYear!!.toInt()

        //set authorization code
        creditCardObj.authorizationCode = exigoToken

        //set billing name
        creditCardObj.billingName = viewModel.exigoTokenPaymentRequest.creditCard!!.nameOnCard

        // The card's stateOrProvince becomes the address state and zipCode becomes postalCode; the
        // other fields keep their names.
        val address1 = viewModel.exigoTokenPaymentRequest.creditCard!!.address1
        val address2 = viewModel.exigoTokenPaymentRequest.creditCard!!.address2
        val city = viewModel.exigoTokenPaymentRequest.creditCard!!.city
        val state = viewModel.exigoTokenPaymentRequest.creditCard!!.stateOrProvince
        val zipCode = viewModel.exigoTokenPaymentRequest.creditCard!!.zipCode
        val country = viewModel.exigoTokenPaymentRequest.creditCard!!.countryCode

        //set billing address
        creditCardObj.customerAddress = CustomerAddress(address1 = address1,address2 = address2,city = city,state = state,postalCode = zipCode,countryCode = country)

        //call the api
        SignupApiService.serviceInstance().putUpdateCreditCard(customerId,"0","YOUR_SIGNUP_API_KEY",creditCardObj)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Response<CreditCardInfoObject>> {
                override fun onComplete() {
                }

                override fun onSubscribe(d: Disposable) {

                }

                override fun onNext(t: Response<CreditCardInfoObject>) {
                    if (t.code() == 200){
                        // A null pendingOrderObject means nothing is owed, so the flow ends in
                        // success. Otherwise the same card is used at once to pay the pending
                        // orders.
                        if(viewModel.pendingOrderObject == null){
                            Timber.tag(TAG).v("Credit Card Updated successfully. There isn't any due amount")
                            pmFragmentPresenter!!.handleSuccessfulUpdateCreditCard()
                        }
                        else {
                            Timber.tag(TAG).v("Credit Card Updated successfully. Due amount payment will be called")
                            // customerId must be a numeric string here, e.g. "12345" becomes
                            // 12345, or toInt throws.
                            val postPayOrdersObject = createPostPayOrdersObject(viewModel,customerId.toInt())
                            postPayPendingOrdersCall(viewModel, customerId,postPayOrdersObject)
                        }

                    } else{
                        pmFragmentPresenter!!.handleError(t.errorBody())
                    }
                }

                override fun onError(e: Throwable) {
                    pmFragmentPresenter!!.handleError(e)
                }

            })
    }

    /**
     * Collects the orderId of every pending item in list order, e.g. items with ids 101 and 205
     * give orders [101, 205], and attaches the CVV from the card request. A null items list or
     * orderId throws.
     */
    private fun createPostPayOrdersObject(viewModel: ProfileFragmentViewModel,customerID:Int):PostPayOrdersObject
    {
        var postPayOrdersObject = PostPayOrdersObject()
        val orderList =  mutableListOf<Int>()
        for (i in 0 until (viewModel.pendingOrderObject!!.items?.size!!))
        {
            val orderId: Int = viewModel.pendingOrderObject!!.items!![i].orderId!!
            orderList.add(orderId)
        }

        postPayOrdersObject.customerId = customerID
        postPayOrdersObject.orders = orderList
        postPayOrdersObject.cvv = viewModel.exigoTokenPaymentRequest.creditCard!!.cardSecurityCode
        return postPayOrdersObject
    }

    override fun postPayPendingOrdersCall(viewModel: ProfileFragmentViewModel,customerId: String, postPayOrdersObject: PostPayOrdersObject) {
        SignupApiService.serviceInstance().postPayPendingOrders("$customerId","YOUR_SIGNUP_API_KEY",postPayOrdersObject)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Response<PostPayOrdersObject>> {
                override fun onComplete()
                {

                }

                override fun onSubscribe(d: Disposable) {

                }

                override fun onNext(t: Response<PostPayOrdersObject>) {
                    if (t.code() == 200){

                        // The body and its errors map are asserted non-null; an empty map means
                        // every order was paid. Otherwise the view model's pending orders are
                        // rewritten and the presenter moves to the pending orders screen.
                        if(t.body()?.errors!!.isEmpty()){
                            pmFragmentPresenter!!.handleSuccessfulPayment()
                        }else{
                            viewModel.errorOrders = handlePendingErrors(viewModel, t.body())
                            pmFragmentPresenter!!.navigateToPendingOrders()
                        }
                    } else{
                        pmFragmentPresenter!!.handleError(t.errorBody())
                    }
                }

                override fun onError(e: Throwable) {
                    pmFragmentPresenter!!.handleError(e)
                }

            })
    }

    /**
     * The errors map is keyed by order id as a string. Each previously pending order whose id is a
     * key is unpaid and gets its trimmed message; any other order is treated as paid and gets the
     * paymentSuccessful string. For example, orders 101 and 205 with errors {"205": " Declined "}
     * map 205 to "Declined" and 101 to the success text.
     */
    override fun handlePendingErrors(viewModel: ProfileFragmentViewModel, postPayOrdersObject: PostPayOrdersObject?): java.util.HashMap<PendingOrder, String> {
        val errorOrders: java.util.HashMap<PendingOrder, String> = java.util.HashMap()
        val paidOrders: java.util.HashMap<PendingOrder, String> = java.util.HashMap()
        val unPaidOrders: java.util.HashMap<PendingOrder, String> = java.util.HashMap()
        val unPaidPendingOrders: MutableList<PendingOrder> = mutableListOf<PendingOrder>()

        val previousPendingOrders: PendingOrdersResponse = viewModel.pendingOrderObject!!
        val currentPendingOrders: Map<String, ErrorCan> = postPayOrdersObject!!.errors!!

        Timber.tag(TAG).v("CURRENT PENDING ORDERS SIZE: ${postPayOrdersObject.errors!!.size}")

        //seggregate the paid and unpaid orders
        for (i in 0 until previousPendingOrders.items!!.size){

            // The lookup converts each orderId to a string, so the map keys must be the plain
            // decimal ids.
            if(currentPendingOrders.containsKey(previousPendingOrders.items!![i].orderId.toString())){
                unPaidOrders.put(previousPendingOrders.items!![i], currentPendingOrders[previousPendingOrders.items!![i].orderId.toString()]?.message!!.trim())
                unPaidPendingOrders.add(previousPendingOrders.items!![i])

            }
            else{
                //here orders put in the paid list
                paidOrders.put(previousPendingOrders.items!![i], context!!.getString(R.string.paymentSuccessful))
            }
        }

        // The view model's pending list is replaced with only the unpaid orders, so a later
        // payment attempt covers just those; in the example above it becomes [205].
        var pendingOrdersResponse = PendingOrdersResponse()
        pendingOrdersResponse.items = unPaidPendingOrders
        viewModel.pendingOrderObject = pendingOrdersResponse
        viewModel.isOrderPending = true

        //adding the unpaid orders to the result
        errorOrders.putAll(unPaidOrders)

        //adding the paid orders to the result
        errorOrders.putAll(paidOrders)
        // Both paid and unpaid orders are returned in one HashMap, so iteration order is not the
        // list order; callers tell them apart by message, not by position.
        return errorOrders
    }


}
