/*
 * Connects the trip details view to DTDetailsFragmentModel, which it builds itself with a
 * reference back to this presenter. Calls from the view pass straight to the model, and the
 * model's callbacks come back here to become view updates. A details response with a body sets up
 * the UI, a new token is saved and the request repeated, and errors choose between two messages.
 * setUpPresenter must run before checkSSOToken, because the model reads the context passed there.
 */
package com.calrinex.dreamtrips_lite.fragments.dreamtrips.dreamtripDetails

import android.app.Activity
import android.content.Context

import com.calrinex.dreamtrips_lite.models.dreamtrips.TripDetailsResponse

import java.io.IOException

import retrofit2.Response

class DTDetailsFragmentPresenter(private val dTDetailsFragmentView: DTDetailsFragmentContract.View) :
    DTDetailsFragmentContract.Presenter {

    private val dTDetailsFragmentModel: DTDetailsFragmentModel = DTDetailsFragmentModel(this)
    private  var context: Context? = null
    override fun setUpPresenter(context: Context) {
        this.context = context
        dTDetailsFragmentModel.setUpModel(context)
    }

    override fun handleResponse(response: Response<TripDetailsResponse>) {
        // A response with no body is ignored, and the view stays as it was.
        if (response.body() != null){
            dTDetailsFragmentView.setUpUiWithDetails(response)
        }
    }

    override fun checkSSOToken(onValid: () -> Unit) {
        dTDetailsFragmentModel.getIsSSOTokenValid(onValid)
    }

    override fun makeApiCall(uid: String, customerId: String?, activity: Activity?) {
        dTDetailsFragmentModel.getDreamtripDetails(uid, customerId, activity!!)
    }

    override fun handleTokenCall(uid: String, token: String?, activity: Activity?) {
        dTDetailsFragmentModel.saveSharedServicesTokenInSharedPref(activity!!, token!!)
        // Passing a null customerId makes a further 401 end the retry chain instead of logging
        // out.
        dTDetailsFragmentModel.getDreamtripDetails(uid , null, activity)
    }

    override fun handleError(error: Any?) {
        if (error != null){
            // An IOException means a network failure; error bodies and other throwables get the
            // generic toast. A null error is dropped.
            if (error is IOException){
                dTDetailsFragmentView.informUser()
            }
            else{
                dTDetailsFragmentView.toastMessage()
            }
        }
    }

    override fun handleLogout() {
        dTDetailsFragmentView.handleLogout()
    }

    override fun getUserIdFromSharedPref(context: Context) = dTDetailsFragmentModel.getUserIdFromSharedPref(context)

    override fun getSponsorIdFromSharedPref(context: Context) = dTDetailsFragmentModel.getSponsorIdFromSharedPref(context)

    override fun dispose() {
        // clear disposes every pending subscription and keeps the container usable for later
        // calls.
        dTDetailsFragmentModel.disposables.clear()
    }
}
