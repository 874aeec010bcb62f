/*
 * Defines the credit-card form screen's roles: the view shows progress, messages and spinners, the
 * presenter starts loads and routes results, and the model fetches countries and states and reads
 * the saved country code.
 */
package com.calrinex.dreamtrips_lite.fragments.dreamgiver.creditCardForm

import android.content.Context

import com.calrinex.dreamtrips_lite.baseClasses.mvp.BaseModel
import com.calrinex.dreamtrips_lite.baseClasses.mvp.BasePresenter
import com.calrinex.dreamtrips_lite.baseClasses.mvp.BaseView
import com.calrinex.dreamtrips_lite.models.dreamgiver.creditCardForm.Country
import com.calrinex.dreamtrips_lite.models.dreamgiver.creditCardForm.State

interface DGCreditCardFormFragmentContract {
    interface View: BaseView<Presenter>{
        fun showProgressBar()
        fun hideProgressBar()
        /**
         * The presenter calls the informUser methods for IOException failures and the toast
         * methods for other errors.
         */
        fun informUserCountriesCall()
        fun informUserStatesCall()
        fun toastMessageCountriesCall()
        fun toastMessageStatesCall()
        fun createCountriesSpinnerFromList(countriesList: List<Country>)
        fun createStatesSpinnerFromList(statesList: List<State>)
    }
    interface Presenter: BasePresenter{
        fun getCountriesCall()
        /**
         * A null countrCode makes the model's request fail, and the failure is reported through
         * handleStatesError.
         */
        fun getStatesCall(countrCode: String?)
        fun passCountriesListToPresenter(countriesList:List<Country>)
        fun passStatesListToPresenter(statesList: List<State>)
        /**
         * Takes Any? because the model passes either a Throwable or an HTTP error body.
         */
        fun handleCountriesError(e: Any?)
        fun handleStatesError(e: Any?)
        fun getUserCountryCodeFromSharedPref(context: Context): String
    }
    interface Model: BaseModel<Presenter>{
        fun getDGCountries()
        fun getDGStates(countrCode: String?)
        fun getUserCountryCodeFromSharedPref(context: Context): String
    }
}
