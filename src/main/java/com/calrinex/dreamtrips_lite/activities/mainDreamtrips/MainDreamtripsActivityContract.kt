/*
 * Declares the view, presenter and model roles for the main screen, each built on the shared MVP
 * base interfaces. Session data flows from the model's shared-preference reads to
 * Presenter.setSessionInfo and then to View.setSessionInfo. The two Boolean queries return the
 * model's answers straight through the presenter.
 */
package com.calrinex.dreamtrips_lite.activities.mainDreamtrips

import android.app.Activity

import com.calrinex.dreamtrips_lite.baseClasses.mvp.BaseModel
import com.calrinex.dreamtrips_lite.baseClasses.mvp.BasePresenter
import com.calrinex.dreamtrips_lite.baseClasses.mvp.BaseView

interface MainDreamtripsActivityContract {
    interface View : BaseView<Presenter> {
        fun handleLogout()
        fun setSessionInfo(wVMember: String?, isDreamGiverAllowed: Boolean)
    }

    interface Presenter : BasePresenter {
        fun grabSessionInfoFromSharedPref(activity: Activity)
        fun setSessionInfo(wVMember: String?, isDreamGiverAllowed: Boolean)
        fun idTokenFromSharedPrefIsPresent(activity: Activity): Boolean
        fun isLoggingOut(activity: Activity): Boolean
    }

    interface Model : BaseModel<Presenter> {
        fun grabSessionInfoFromSharedPref(activity: Activity)
        fun getIdTokenFromSharedPref(activity: Activity): Boolean
        fun getIsLoggingOutFromSharedPref(activity: Activity): Boolean
    }
}
