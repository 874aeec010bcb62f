/*
 * Declares the view, presenter and model roles for the web view screen; the presenter builds
 * request headers and relies on the model for the saved token.
 */
package com.calrinex.dreamtrips_lite.fragments.webView

import android.content.Context

import com.calrinex.dreamtrips_lite.baseClasses.mvp.BaseModel
import com.calrinex.dreamtrips_lite.baseClasses.mvp.BasePresenter
import com.calrinex.dreamtrips_lite.baseClasses.mvp.BaseView

interface WebViewFragmentContract {

    interface View : BaseView<Presenter> {
    }

    interface Presenter : BasePresenter {
        fun assembleWebViewHeader(context: Context): HashMap<String, String>
    }

    interface Model : BaseModel<Presenter> {
        fun getSharedServicesTokenFromSharedPref(context: Context): String
    }

}
