/*
 * Connects the form view to a model that it builds itself. It shows the progress bar before each
 * request and hides it once a countries or states list is delivered. Errors pick one of two view
 * messages depending on whether the error is an IOException. setUpPresenter stores the context and
 * forwards it to the model.
 */
package com.calrinex.dreamtrips_lite.fragments.dreamgiver.creditCardForm

import android.content.Context

import com.calrinex.dreamtrips_lite.models.dreamgiver.creditCardForm.Country
import com.calrinex.dreamtrips_lite.models.dreamgiver.creditCardForm.State

import java.io.IOException

class DGCreditCardFormFragmentPresenter(private val dGCreditCardFormFragmentView: DGCreditCardFormFragmentContract.View) :
    DGCreditCardFormFragmentContract.Presenter {

    /**
     * Passing this lets the model's callbacks come back to this presenter.
     */
    private val dGCreditCardFormFragmentModel = DGCreditCardFormFragmentModel(this)
    private var context: Context? = null

    override fun setUpPresenter(context: Context) {
        this.context = context
        this.dGCreditCardFormFragmentModel.setUpModel(context)
    }

    override fun getCountriesCall() {
        dGCreditCardFormFragmentView.showProgressBar()
        dGCreditCardFormFragmentModel.getDGCountries()
    }

    override fun passCountriesListToPresenter(countriesList: List<Country>) {
        // Builds the spinner before hiding the progress bar.
        dGCreditCardFormFragmentView.createCountriesSpinnerFromList(countriesList)
        dGCreditCardFormFragmentView.hideProgressBar()
    }

    override fun passStatesListToPresenter(statesList: List<State>) {
        dGCreditCardFormFragmentView.createStatesSpinnerFromList(statesList)
        dGCreditCardFormFragmentView.hideProgressBar()
    }

    override fun getStatesCall(countrCode: String?) {
        dGCreditCardFormFragmentView.showProgressBar()
        dGCreditCardFormFragmentModel.getDGStates(countrCode)
    }

    override fun handleCountriesError(e: Any?) {
        // A null argument is ignored, and no message is shown.
        if (e != null) {
            // Example: an IOException from onError shows the informUser message, while an HTTP
            // error body or any other exception shows the toast message.
            if (e is IOException) {
                dGCreditCardFormFragmentView.informUserCountriesCall()
            } else {
                dGCreditCardFormFragmentView.toastMessageCountriesCall()
            }
        }
    }

    override fun handleStatesError(e: Any?) {
        if (e != null) {
            if (e is IOException) {
                dGCreditCardFormFragmentView.informUserStatesCall()
            } else {
                dGCreditCardFormFragmentView.toastMessageStatesCall()
            }
        }
    }

    /**
     * Delegates to the model, which reads the code from preferences.
     */
    override fun getUserCountryCodeFromSharedPref(context: Context): String {
        return dGCreditCardFormFragmentModel.getUserCountryCodeFromSharedPref(context)
    }
}
