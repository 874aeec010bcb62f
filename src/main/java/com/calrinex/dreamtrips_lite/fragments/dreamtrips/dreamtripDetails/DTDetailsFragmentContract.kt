/*
 * Declares the three roles of the trip details screen and the calls between them. The View asks
 * the Presenter for trip data, and the Presenter hands the work to the Model. The Model reports
 * network results, errors and logout back through the Presenter, which then drives the View's
 * setup methods.
 */
package com.calrinex.dreamtrips_lite.fragments.dreamtrips.dreamtripDetails

import android.app.Activity
import android.content.Context

import com.calrinex.dreamtrips_lite.baseClasses.mvp.BaseModel
import com.calrinex.dreamtrips_lite.baseClasses.mvp.BasePresenter
import com.calrinex.dreamtrips_lite.baseClasses.mvp.BaseView
import com.calrinex.dreamtrips_lite.models.dreamtrips.Content
import com.calrinex.dreamtrips_lite.models.dreamtrips.Image
import com.calrinex.dreamtrips_lite.models.dreamtrips.TripDetailsResponse

import retrofit2.Response

interface DTDetailsFragmentContract {
    interface View: BaseView<Presenter>{
        fun grabBundleAndMakeCall()
        fun informUser()
        fun toastMessage()
        fun setUpToolBar()
        fun setUpUiWithDetails(response: Response<TripDetailsResponse>)
        fun setUpImages(imageList: List<Image>?)
        fun setUpTripBanner(response: Response<TripDetailsResponse>)
        fun setUpDuration(quantity: Boolean, duration: Int?)
        fun setUpDetails(contentList: List<Content>?)
        fun handleLogout()
    }

    interface Presenter: BasePresenter{
        /**
         * customerId decides what an unauthorized reply leads to in the model: a non-null value
         * logs out, while null allows one token fetch and retry.
         */
        fun makeApiCall(uid: String, customerId: String?, activity: Activity?)
        /**
         * Stores the fetched token, then repeats the details request.
         */
        fun handleTokenCall(uid: String, token: String?, activity: Activity?)
        fun handleResponse(response: Response<TripDetailsResponse>)
        /**
         * error may be a Throwable or a response error body, so it is typed Any?.
         */
        fun handleError(error: Any?)
        /**
         * onValid runs only when the stored SSO token is confirmed valid; otherwise the view is
         * asked to log out.
         */
        fun checkSSOToken(onValid: () -> Unit)
        fun handleLogout()
        fun getUserIdFromSharedPref(context: Context): String?
        fun getSponsorIdFromSharedPref(context: Context): String?
        /**
         * Cancels the calls still running, so no result reaches a view that is gone.
         */
        fun dispose()

    }
    interface Model: BaseModel<Presenter>{
        fun getDreamtripDetails(uid: String, customerId: String?, activity: Activity?)
        fun getSuperUserToken(uid: String, activity: Activity?)
        fun getIsSSOTokenValid(onValid: () -> Unit)
        fun getUserIdFromSharedPref(context: Context): String?
        fun getSponsorIdFromSharedPref(context: Context): String?
        fun saveSharedServicesTokenInSharedPref(activity: Activity, token: String)
    }
}
