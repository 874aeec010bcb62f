/*
 * MVP contract for the merchant details screen. The presenter passes the view's request for a
 * merchant by id to the model. The model reports back through handleResponse or handleError, and
 * the presenter forwards these to setupUI or to the view's handleError.
 */
package com.calrinex.dreamtrips_lite.fragments.dtl.dtlDetails

import android.content.Context

import com.calrinex.dreamtrips_lite.baseClasses.mvp.BaseModel
import com.calrinex.dreamtrips_lite.baseClasses.mvp.BasePresenter
import com.calrinex.dreamtrips_lite.baseClasses.mvp.BaseView
import com.calrinex.dreamtrips_lite.models.dtl.Merchant

interface DTLDetailsFragmentContract {
    interface Model : BaseModel<Presenter> {
        fun getMerchantDetails(context: Context, merchantId: String)
    }

    interface View : BaseView<Presenter> {
        fun setupUI(merchant: Merchant)
        fun showLoadingAnimation(show: Boolean)
        fun handleError(e: Any?)

    }

    interface Presenter : BasePresenter {
        fun getMerchantDetails(context: Context, merchantId: String)
        fun handleResponse(response: Merchant)
        fun handleError(baseError: Any?)
    }
}
