/*
 * Declares the pending orders screen's MVP contract: the View adds back-press handling and
 * progress bar toggling, the Presenter keeps the base setup by forwarding setUpPresenter to the
 * base default, and the Model adds nothing of its own.
 */
package com.calrinex.dreamtrips_lite.fragments.profile.pendingOrders

import android.content.Context
import com.calrinex.dreamtrips_lite.baseClasses.mvp.BaseModel
import com.calrinex.dreamtrips_lite.baseClasses.mvp.BasePresenter
import com.calrinex.dreamtrips_lite.baseClasses.mvp.BaseView

interface PendingOrdersFragmentContract {

    interface View : BaseView<Presenter> {
        fun handleOnBackPressedForFragment()
        fun showProgressBar()
        fun hideProgressBar()
    }

    interface Presenter : BasePresenter {
        /**
         * Overriding only to call super keeps the base setup as the default for presenters that
         * don't replace it.
         */
        override fun setUpPresenter(context: Context) {
            super.setUpPresenter(context)
        }
    }

    interface Model : BaseModel<Presenter> {

    }
}
