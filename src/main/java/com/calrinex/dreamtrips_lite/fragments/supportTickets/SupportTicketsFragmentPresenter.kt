/*
 * Sits between the support cases view and a model that it builds itself with a reference back to
 * this presenter. Fetch requests go straight to the model. Results come back through
 * passSupportCasesToView or handleError, and both hide the loading animation first. setUpPresenter
 * must run before an IOException arrives, because the toast text is read from the stored context
 * with a non-null assertion.
 */
package com.calrinex.dreamtrips_lite.fragments.supportTickets

import android.content.Context

import com.calrinex.dreamtrips_lite.R
import com.calrinex.dreamtrips_lite.models.azure.SupportCaseResponse

import java.io.IOException

class SupportTicketsFragmentPresenter(private val supportTicketsFragmentView: SupportTicketsContract.View) :
    SupportTicketsContract.Presenter {
    private var context: Context? = null
    /**
     * The model is created during construction with this presenter, so its callbacks point here
     * from the start.
     */
    private val supportTicketsFragmentModel: SupportTicketsFragmentModel = SupportTicketsFragmentModel(this)
    private var TAG: String = "SalesForce Case"

    override fun setUpPresenter(context: Context) {
        this.context = context
    }

    override fun getSupportCasesCall(ssoToken: String) {
        supportTicketsFragmentModel.getSupportCasesCall(ssoToken)
    }

    override fun passSupportCasesToView(supportCasesResponse: ArrayList<SupportCaseResponse>?) {
        showLoadingAnimation(false)
        supportTicketsFragmentView.populateRecyclerView(supportCasesResponse)
    }

    override fun handleError(e: Any?) {
        showLoadingAnimation(false)
        if (e != null) {
            // An IOException produces the no-connection toast; any other non-null error only hides
            // the loading animation.
            if (e is IOException) {
                supportTicketsFragmentView.toastMessage(context!!.getString(R.string.no_internet_connection))
            }
            else if(e.toString().contains("401")){
            }
        }
    }


    private fun showLoadingAnimation(show: Boolean) {
        supportTicketsFragmentView.showLoadingAnimation(show)
    }
}
