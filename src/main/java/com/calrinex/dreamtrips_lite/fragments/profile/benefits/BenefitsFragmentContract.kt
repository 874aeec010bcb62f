/*
 * MVP contract for the benefits screen, defining the View, Presenter and Model roles on top of the
 * shared base interfaces. makeGetBenefitsCall appears on all three layers, and
 * handleBenefitsResponse on both View and Presenter, so the fetched list can be passed from layer
 * to layer. Token checking is callback-based: Presenter.checkSSOToken and Model.getIsSSOTokenValid
 * each take an onValid function.
 */
package com.calrinex.dreamtrips_lite.fragments.profile.benefits

import android.content.Context
import com.calrinex.dreamtrips_lite.baseClasses.mvp.BaseModel
import com.calrinex.dreamtrips_lite.baseClasses.mvp.BasePresenter
import com.calrinex.dreamtrips_lite.baseClasses.mvp.BaseView
import com.calrinex.dreamtrips_lite.models.profile.benefits.BenefitsResponse

interface BenefitsFragmentContract {

    interface View : BaseView<Presenter> {
        fun makeGetBenefitsCall(context: Context)
        fun handleBenefitsResponse(benefits: List<BenefitsResponse>)

        fun hideProgressBar()
        fun showProgressBar()

        fun informUser()

        /**
         * Overloaded: one version takes an arbitrary nullable value, and the other takes no
         * argument.
         */
        fun toastMessage(e: Any?)
        fun toastMessage()

        fun handleOnBackPressedForFragment()

        fun handleLogout()
    }

    interface Presenter : BasePresenter {
        fun checkSSOToken(onValid: () -> Unit)
        fun handleError(exception: Any?)
        fun handleBenefitsResponse(benefits: List<BenefitsResponse>)

        fun handleLogout()

        fun makeGetBenefitsCall(context: Context)
    }

    interface Model : BaseModel<Presenter> {
        fun getIsSSOTokenValid(onValid: () -> Unit)
        fun makeGetBenefitsCall(context: Context)
    }
}
