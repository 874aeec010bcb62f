/*
 * Defines the view, presenter and model roles for listing support cases. The view asks the
 * presenter to fetch with a token, and the presenter hands the call to the model. The model
 * reports back through the presenter, which either passes a possibly null list of cases to the
 * view or turns an error into feedback for the view.
 */
package com.calrinex.dreamtrips_lite.fragments.supportTickets

import com.calrinex.dreamtrips_lite.baseClasses.mvp.BaseModel
import com.calrinex.dreamtrips_lite.baseClasses.mvp.BasePresenter
import com.calrinex.dreamtrips_lite.baseClasses.mvp.BaseView
import com.calrinex.dreamtrips_lite.models.azure.SupportCaseResponse

interface SupportTicketsContract {
    interface View : BaseView<Presenter>{
        /**
         * The list may be null, so implementations must accept null as well as an empty list.
         */
        fun populateRecyclerView(supportCasesResponse: ArrayList<SupportCaseResponse>?)

        fun showLoadingAnimation(show: Boolean)

        fun toastMessage(message: String)

        fun getSupportCases()

    }

    interface Presenter : BasePresenter {
        fun getSupportCasesCall(ssoToken: String)

        fun passSupportCasesToView(supportCasesResponse: ArrayList<SupportCaseResponse>?)

        /**
         * Takes Any? because the model passes the raw throwable from its error callback; a null
         * value is ignored by the presenter.
         */
        fun handleError(e: Any?)
    }

    interface Model : BaseModel<Presenter>{
        fun getSupportCasesCall(ssoToken: String)
    }
}
