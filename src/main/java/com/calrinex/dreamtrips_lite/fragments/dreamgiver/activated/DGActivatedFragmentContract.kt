/*
 * Defines the three roles of the activated-cards screen. The View shows the loading state, errors
 * and card results. The Presenter relays requests and outcomes between the View and the Model. The
 * Model fetches cards and reads the stored customer id. Requests travel from View to Presenter to
 * Model, and results come back through the pass methods, with first-page and paginated results
 * kept on separate paths.
 */
package com.calrinex.dreamtrips_lite.fragments.dreamgiver.activated

import android.content.Context

import com.calrinex.dreamtrips_lite.baseClasses.mvp.BaseModel
import com.calrinex.dreamtrips_lite.baseClasses.mvp.BasePresenter
import com.calrinex.dreamtrips_lite.baseClasses.mvp.BaseView
import com.calrinex.dreamtrips_lite.models.dreamgiver.DreamGiverCards

interface DGActivatedFragmentContract {
    interface View: BaseView<Presenter> {

        fun showLoading()
        fun stopLoading()
        fun informUser()
        fun toastMessage()
        fun passResponseToView(response: DreamGiverCards?)
        fun passPaginatedResponseToView(response: DreamGiverCards?)
    }

    interface Presenter: BasePresenter {
        fun makeGetActivatedCardsCall(customerId: String)
        fun makeGetActivatedCardsCallPaginated(customerId: String, pageNumber: Int)
        fun passResponseToPresenter(response: DreamGiverCards?)
        fun passPaginatedResponseToPresenter(response: DreamGiverCards?)
        fun handleError(e: Any?)
        fun getCustomerIdFromSharedPref(context: Context): String
    }

    interface Model: BaseModel<Presenter> {
        fun getActivatedCardsList(customerId: String)
        fun getActivatedCardsListPaginated(customerId: String, pageNumber: Int)
        fun getCustomerIdFromSharedPref(context: Context): String
    }
}
