/*
 * Connects the create-support-case view to a model that it builds with a reference back to itself.
 * Requests for case types and for case creation are forwarded unchanged. Case types reach the
 * view's spinner and success shows the success alert. Errors hide the loading animation and, for
 * an IOException, show a no-connection toast. The context from setUpPresenter is read with a
 * non-null assertion, so it must be set before an IOException error is handled.
 */
package com.calrinex.dreamtrips_lite.fragments.supportTickets.createSupportTicket

import android.content.Context

import com.calrinex.dreamtrips_lite.R
import com.calrinex.dreamtrips_lite.models.azure.SupportCreateCaseRequest

import java.io.IOException

class CreateSupportTicketFragmentPresenter(private val createSupportTicketFragmentView: CreateSupportTicketContract.View) :
    CreateSupportTicketContract.Presenter {
    private var context: Context? = null
    private val createSupportTicketModel: CreateSupportTicketFragmentModel = CreateSupportTicketFragmentModel(this)
    private var TAG: String = "SalesForce Case"

    override fun setUpPresenter(context: Context) {
        this.context = context
    }

    override fun getSupportCaseTypesCall(accessToken: String, language: String) {
        createSupportTicketModel.getSupportCaseTypesCall(accessToken, language)
    }

    /**
     * Leaves the loading animation unchanged; only the spinner data is passed on.
     */
    override fun passSupportCaseTypesToView(response: HashMap<String, String>) {
        createSupportTicketFragmentView.populatesCaseTypesSpinner(response)
    }

    override fun postCreateNewCaseCall(accessToken: String, caseObj: SupportCreateCaseRequest) {
        createSupportTicketModel.postCreateNewCaseCall(accessToken, caseObj)
    }

    override fun handleError(e: Any?) {
        showLoadingAnimation(false)
        if (e != null) {
            if (e is IOException) {
                createSupportTicketFragmentView.toastMessage(context!!.getString(R.string.no_internet_connection))
                showLoadingAnimation(false)
            } else if (e.toString().contains("401")) {
                showLoadingAnimation(false)
            }
        }
    }

    override fun showLoadingAnimation(show: Boolean) {
        createSupportTicketFragmentView.showLoadingAnimation(show)
    }

    /**
     * Requests only the alert; loading state and form fields are not changed here.
     */
    override fun submittedSuccessfully() {
        createSupportTicketFragmentView.showSuccessAlert()
    }


}
