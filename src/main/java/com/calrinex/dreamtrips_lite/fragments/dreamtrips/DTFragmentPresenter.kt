/*
 * Sits between the trip list view and DTFragmentModel: it puts the view into a loading state,
 * starts a request, and on each callback from the model clears that state and shows trips or an
 * error. The model is created here with this presenter as its callback target. setUpPresenter must
 * run first, because the view-facing methods do nothing while context is null. The token callback
 * skips that check and instead needs a non-null activity to store the token and repeat the
 * request.
 */
package com.calrinex.dreamtrips_lite.fragments.dreamtrips

import android.app.Activity
import android.content.Context

import com.calrinex.dreamtrips_lite.models.dreamtrips.DreamtripsFilterObject
import com.calrinex.dreamtrips_lite.models.dreamtrips.TripResponse

import java.io.IOException
import java.util.ArrayList

import retrofit2.Response

class DTFragmentPresenter(
    private val dTFragmentView: DTFragmentContract.View
) : DTFragmentContract.Presenter {

    private var context : Context? = null
    private val dTFragmentModel : DTFragmentModel = DTFragmentModel(this)

    override fun setUpPresenter(context: Context) {
        this.context = context
        dTFragmentModel.setUpModel(context)
    }

    override fun handleResponse(
        response: Response<ArrayList<TripResponse>>?,
        isPaginated: Boolean?,
        query: String
    ){
        // A null context, e.g. before setUpPresenter, means the result is dropped with no view
        // update.
        if(context != null) {
            dTFragmentView.setCallBeingMadeFalse()
            dTFragmentView.stopLoadingAnimation()
            dTFragmentView.populateRecyclerview(response!!.body()!!, isPaginated)
        }
    }

    override fun makeFirstApiCall(
        query: String,
        dreamtripsFilterObject: DreamtripsFilterObject,
        customerId: String?,
        activity: Activity
    ) {
        if (context != null) {
            dTFragmentView.setCallBeingMadeTrue()
            dTFragmentView.showLoadingAnimation()
            dTFragmentModel.getDreamtripsTrips(
                null,
                query,
                dreamtripsFilterObject,
                customerId,
                activity
            )
        }
    }

    override fun makePaginatedApiCall(
        page: Int?,
        query: String,
        dreamtripsFilterObject: DreamtripsFilterObject,
        customerId: String?,
        activity: Activity
    ) {
        if (context != null) {
            dTFragmentView.setCallBeingMadeTrue()
            dTFragmentView.showLoadingAnimation()
            // Same as makeFirstApiCall but passes the page, so a page above 1 comes back with
            // isPaginated true.
            dTFragmentModel.getDreamtripsTrips(
                page,
                query,
                dreamtripsFilterObject,
                customerId,
                activity
            )
        }
    }

    override fun handleTokenCall(
        page: Int?,
        token: String?,
        query: String,
        dreamtripsFilterObject: DreamtripsFilterObject,
        customerId: String?,
        activity: Activity?)
    {
        // With a null activity the token is neither stored nor used, and no view callback follows.
        if (activity != null) {
            dTFragmentModel.saveSharedServicesTokenInSharedPref(activity, token)
            dTFragmentModel.getDreamtripsTrips(
                page,
                query,
                dreamtripsFilterObject,
                customerId,
                activity
            )
        }
    }

    override fun handleApiCallError(e: Throwable?, query : String) {
        if (context != null) {
            dTFragmentView.setCallBeingMadeFalse()
            dTFragmentView.stopLoadingAnimation()
            // Only an IOException, typically a network failure, counts as an internet error; the
            // null passed for bad statuses and any other exception both get the generic message.
            if (e is IOException) {
                dTFragmentView.internetErrorInformationToUser()
            } else {
                dTFragmentView.genericErrorInformationToUser()
            }
        }
    }

    // Returns null when all regions are selected, otherwise the regions as a URL-encoded comma list
    override fun setRegionsForApiCall(): String? {
        val region = dTFragmentView.getRegionsParams()
        if(!region.allRegionsSelected){
            val regionsParams = region.viewModelRegions
            // If viewModelRegions prints as a bracketed list, e.g. [1, 2], the result is 1%2C 2,
            // with the space after each comma kept.
            return regionsParams.toString().replace(",","%2C").replace("[", "").replace("]","")
        }
        return null
    }

    override fun getCustomerIdFromSharedPref(context: Context): String? {
        return dTFragmentModel.getCustomerIdFromSharedPref(context)
    }
}
