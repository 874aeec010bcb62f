/*
 * Coordinates the payment method screen between its view and a PaymentMethodFragmentModel that it
 * creates itself. Lookup calls show the general progress bar before asking the model. The model's
 * responses and errors then come back through the handle methods, which fill spinners, hide
 * progress bars and pick a message. Errors that are IOExceptions get the inform-user dialog, and
 * any other non-null error gets a toast.
 */
package com.calrinex.dreamtrips_lite.fragments.profile.updatePaymentMethod

import android.content.Context

import com.calrinex.dreamtrips_lite.fragments.profile.ProfileFragmentViewModel
import com.calrinex.dreamtrips_lite.models.locale.Countries
import com.calrinex.dreamtrips_lite.models.locale.States

import java.io.IOException

class PaymentMethodFragmentPresenter(private val pmFragmentView : PaymentMethodFragmentContract.View): PaymentMethodFragmentContract.Presenter {
    private var context: Context? = null
    /**
     * The model is built with this presenter, so it can call the handle methods back. It still
     * needs setUpPresenter to pass it a context.
     */
    private val pmFragmentModel = PaymentMethodFragmentModel(this)

    override fun getUserCountryCodeFromSharedPref(context: Context): String {
        return pmFragmentModel.getUserCountryCodeFromSharedPref(context)
    }

    override fun presenterHideProgressBar() {
        pmFragmentView.hideProgressBar()
    }

    override fun makeUpdatePaymentMethodCalls(viewModel: ProfileFragmentViewModel, customerId: String?) {
        // A null customerId throws here before any request starts.
        pmFragmentModel.grabBearerTokenCall(viewModel, customerId!!)
    }

    override fun handleSuccessfulUpdateCreditCard() {
        pmFragmentView.hideCCProgressBar()
        pmFragmentView.showSuccessUpdateCreditCard()
    }

    override fun handleSuccessfulPayment() {
        pmFragmentView.hideCCProgressBar()
        pmFragmentView.showSuccessPayment()
    }

    override fun navigateToPendingOrders() {
        pmFragmentView.hideCCProgressBar()
        pmFragmentView.navigateToPendingOrders()
    }

    /**
     * Hides both progress bars, because the failure may come from a lookup or from the payment
     * chain. A null error only hides the bars.
     */
    override fun handleError(e: Any?) {
        this.presenterHideProgressBar()
        pmFragmentView.hideCCProgressBar()
        if(e != null) {
            if(e is IOException) {
                pmFragmentView.informUser()
            } else {
                pmFragmentView.toastMessage()
            }
        }
    }

    override fun getCustomerIdFromSharedPref(context: Context): String {
        return pmFragmentModel.getCustomerIdFromSharedPref(context)
    }

    /**
     * Passes the context on to the model, for the calls that need one.
     */
    override fun setUpPresenter(context: Context) {
        this.context = context
        pmFragmentModel.setUpModel(context)
    }

    /**
     * The progress bar shown here is hidden by handleCountriesResponse or handleCountriesError.
     */
    override fun getCountriesCall() {
        pmFragmentView.showProgressBar()
        pmFragmentModel.getPaymentMethodCountries()
    }

    override fun handleCountriesResponse(countriesList: List<Countries>) {
        pmFragmentView.createCountriesSpinnerFromList(countriesList)
        // The spinner is built before the bar is hidden, so the loading indicator covers its
        // creation.
        pmFragmentView.hideProgressBar()
    }

    override fun handleStatesResponse(statesList: List<States>) {
        pmFragmentView.createStatesSpinnerFromList(statesList)
        pmFragmentView.hideProgressBar()
    }

    override fun getStatesCall(countryCode : String?) {
        pmFragmentView.showProgressBar()
        pmFragmentModel.getPaymentMethodStates(countryCode)
    }

    /**
     * Uses the countries-specific dialog and toast, so these messages can differ from the generic
     * ones.
     */
    override fun handleCountriesError(e: Any?) {
        pmFragmentView.hideProgressBar()
        if(e != null) {
            if(e is IOException) {
                pmFragmentView.informUserCountriesCall()
            } else {
                pmFragmentView.toastMessageCountriesCall()
            }
        }
    }

    /**
     * Unlike the countries path, this reuses the generic informUser and toastMessage that payment
     * errors also use.
     */
    override fun handleStatesError(e: Any?) {
        pmFragmentView.hideProgressBar()
        if(e != null) {
            if(e is IOException) {
                pmFragmentView.informUser()
            } else {
                pmFragmentView.toastMessage()
            }
        }
    }
}
