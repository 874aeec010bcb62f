package com.calrinex.dreamtrips_lite.fragments.profile.legalTerms

import android.content.Context

import com.calrinex.dreamtrips_lite.baseClasses.mvp.BaseModel
import com.calrinex.dreamtrips_lite.baseClasses.mvp.BasePresenter
import com.calrinex.dreamtrips_lite.baseClasses.mvp.BaseView

/**
 * [LegalTermsFragmentContract] interface defines the code structure of the 3 variants of the MVP based
 * architecture.
 *
 * ### MVP Code Architecture
 * MVP consists of 3 main components namely,
 * - [Model][Model]
 * - [View][View]
 * - [Presenter][Presenter]
 */
interface LegalTermsFragmentContract {
    /**
     * The view calls this from onCreateView, so a back handler is registered each time the view is
     * created.
     */
    interface View : BaseView<Presenter> {
        /**
         * [handleOnBackPressedForFragment] function is used to handle the on back pressed call
         * in the activity.
         */
        fun handleOnBackPressedForFragment()
    }

    interface Presenter : BasePresenter {
        /**
         * Only delegates to the BasePresenter default. Implementations may still override it.
         */
        override fun setUpPresenter(context: Context) {
            super.setUpPresenter(context)
        }
    }

    interface Model : BaseModel<Presenter>
}
