/*
 * Defines the view, presenter and model roles for creating a support case. The view requests case
 * types with a token and a language and gets them back as a map to fill a spinner. Later it
 * submits a SupportCreateCaseRequest. The presenter forwards both calls to the model, which
 * reports case types, success or errors back through the presenter for the view to show.
 */
package com.calrinex.dreamtrips_lite.fragments.supportTickets.createSupportTicket

import com.calrinex.dreamtrips_lite.baseClasses.mvp.BaseModel
import com.calrinex.dreamtrips_lite.baseClasses.mvp.BasePresenter
import com.calrinex.dreamtrips_lite.baseClasses.mvp.BaseView
import com.calrinex.dreamtrips_lite.models.azure.SupportCreateCaseRequest

interface CreateSupportTicketContract {
    interface View : BaseView<Presenter> {
        fun showLoadingAnimation(show: Boolean)
        fun toastMessage(message: String)
        fun populatesCaseTypesSpinner(caseTypeMap: HashMap<String, String>)
        fun getSupportCaseTypes()
        fun hideKeyboard()
        fun populatesPrioritySpinner()
        fun callSubmitNewCase()
        fun showProgressBar(show: Boolean)
        fun showSuccessAlert()
        fun clearFields()


    }

    interface Presenter : BasePresenter {
        fun getSupportCaseTypesCall(accessToken: String, language: String)
        fun passSupportCaseTypesToView(caseTypes: HashMap<String, String>)
        fun handleError(e: Any?)
        fun showLoadingAnimation(show: Boolean)
        fun postCreateNewCaseCall(accessToken: String, caseObj: SupportCreateCaseRequest)
        fun submittedSuccessfully()

    }

    interface Model : BaseModel<Presenter> {
        fun getSupportCaseTypesCall(accessToken: String, language: String)
        fun postCreateNewCaseCall(accessToken: String, caseObj: SupportCreateCaseRequest)
    }
}
