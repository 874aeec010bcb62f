/*
 * Declares the contract for the trip list screen, in which the view asks the presenter to load a
 * first or later page and the presenter asks the model to fetch trips. The model reports back
 * through handleResponse, handleApiCallError or handleTokenCall, and the presenter turns each of
 * these into view calls. Model and View are each bound to a Presenter through their base
 * interfaces. While building a request, the presenter reads the region selection back from the
 * view through getRegionsParams.
 */
package com.calrinex.dreamtrips_lite.fragments.dreamtrips

import android.app.Activity
import android.content.Context

import com.calrinex.dreamtrips_lite.baseClasses.mvp.BaseModel
import com.calrinex.dreamtrips_lite.baseClasses.mvp.BasePresenter
import com.calrinex.dreamtrips_lite.baseClasses.mvp.BaseView
import com.calrinex.dreamtrips_lite.models.dreamtrips.DreamtripsFilterObject
import com.calrinex.dreamtrips_lite.models.dreamtrips.TripResponse

import java.util.ArrayList

import retrofit2.Response

interface DTFragmentContract {
    interface Model : BaseModel<DTFragmentContract.Presenter> {
        fun getDreamtripsTrips(page: Int?, query: String, dreamtripsFilterObject: DreamtripsFilterObject, customerId: String?, activity: Activity)
        fun saveSharedServicesTokenInSharedPref(activity: Activity, token: String?)
        fun getCustomerIdFromSharedPref(context: Context): String? 
    }
    
    interface Presenter : BasePresenter {
        /**
         * isPaginated is false for a first-page result and true for any later page, as the model
         * sets it.
         */
        fun handleResponse(response: Response<ArrayList<TripResponse>>?, isPaginated: Boolean?, query: String)
        fun makeFirstApiCall(query: String, dreamtripsFilterObject: DreamtripsFilterObject, customerId: String?, activity: Activity) 
        fun makePaginatedApiCall(page: Int?, query: String, dreamtripsFilterObject: DreamtripsFilterObject, customerId: String?, activity: Activity)
        fun handleApiCallError(e: Throwable?, query: String)
        fun setRegionsForApiCall(): String? 
        fun handleTokenCall(page: Int?, token: String?, query: String, dreamtripsFilterObject: DreamtripsFilterObject, customerId: String?, activity: Activity?)
        fun getCustomerIdFromSharedPref(context: Context): String?
    }
     
    interface View : BaseView<DTFragmentContract.Presenter> {
        fun populateRecyclerview(tripsList: ArrayList<TripResponse>?, isPaginated: Boolean?)
        fun internetErrorInformationToUser()
        fun genericErrorInformationToUser() 
        fun showLoadingAnimation()
        fun stopLoadingAnimation()
        fun setCallBeingMadeTrue()
        fun setCallBeingMadeFalse() 
        fun getRegionsParams(): DTFragmentViewModel
    }
}
