/*
 * Model side of the web view screen: keeps its presenter and a context, and reads the saved
 * shared-services token through PreferenceUtils when the presenter asks.
 */
package com.calrinex.dreamtrips_lite.fragments.webView

import android.content.Context

import com.calrinex.dreamtrips_lite.utils.PreferenceUtils

class WebViewFragmentModel(


    private var webViewFragmentPresenter: WebViewFragmentContract.Presenter

) : WebViewFragmentContract.Model {


    private var context: Context? = null
    var token: String? = null

    override fun setPresenter(presenter: WebViewFragmentContract.Presenter) {
        webViewFragmentPresenter = presenter
    }

    override fun setUpModel(context: Context) {
        this.context = context
    }

    /**
     * Uses the context passed in here, not the one stored by setUpModel.
     */
    override fun getSharedServicesTokenFromSharedPref(context: Context): String {
        return PreferenceUtils.getInstance(context).getSharedServicesToken
    }


}
