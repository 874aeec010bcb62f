/*
 * Defines the MVP contract for the sent dream-giver cards screen. The Model fetches cards for a
 * customer and reads the stored customer id. The Presenter starts either a first-page or a
 * paginated fetch and gets results back from the Model through its pass and handleError callbacks.
 * The View gets the cards plus loading, toast and user-notice cues.
 */
package com.calrinex.dreamtrips_lite.fragments.dreamgiver.sent

import android.content.Context

import com.calrinex.dreamtrips_lite.baseClasses.mvp.BaseModel
import com.calrinex.dreamtrips_lite.baseClasses.mvp.BasePresenter
import com.calrinex.dreamtrips_lite.baseClasses.mvp.BaseView
import com.calrinex.dreamtrips_lite.models.dreamgiver.DreamGiverCards

interface DGSentFragmentContract {


    interface Model : BaseModel<Presenter> {

        fun getSentCardsList(customerId: String)
        fun getSentCardsListPaginated(customerId: String, pageNumber: Int)
        fun getCustomerIdFromSharedPref(context: Context): String

    }

    interface View : BaseView<Presenter> {

        // Pass response from Model to View
        // Access View with presenter
        fun passResponseToView(response: DreamGiverCards?)
        fun passPaginatedResponseToView(response: DreamGiverCards?)
        fun showLoading()
        fun stopLoading()
        fun toastMessage()
        fun informUser()

    }

    interface Presenter : BasePresenter {

        fun makeGetSendCardsCall(customerId: String)

        /**
         * Same as makeGetSendCardsCall, but for a caller-chosen page, so the result can go to the
         * paginated callbacks.
         */
        fun makeGetSentCardsCallPaginated(customerId: String, pageNumber: Int)
        // Pass response from Model to Presenter
        fun passResponseToPresenter(response: DreamGiverCards?)
        fun passPaginatedResponseToPresenter(response: DreamGiverCards?)
        fun getCustomerIdFromSharedPref(context: Context): String
        /**
         * Takes Any? because the Model passes either a Retrofit error body or a Throwable here.
         */
        fun handleError(error: Any?)
        override fun setUpPresenter(context: Context){
            super.setUpPresenter(context)
        }

    }

}
