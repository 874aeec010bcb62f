/*
 * Presenter for the web view screen: it builds an HTTP header map and gets the auth token from a
 * model that it creates with itself as presenter.
 */
package com.calrinex.dreamtrips_lite.fragments.webView

import android.content.Context
import android.os.Build

class WebViewFragmentPresenter(
    private val webViewFragmentView: WebViewFragmentContract.View
) : WebViewFragmentContract.Presenter {

    private var context: Context? = null
    private val webViewFragmentModel = WebViewFragmentModel(this)

    override fun setUpPresenter(context: Context) {
        this.context = context
        webViewFragmentModel.setUpModel(context)
    }

    /**
     * Builds a new map on each call; for example, on SDK 30 with release 11 the platform header is
     * android-30 and the device identifier is Android - 11 - 2.2.0.
     */
    override fun assembleWebViewHeader(context: Context): HashMap<String, String> {
        val headerMap = HashMap<String, String>()
        headerMap["Authorization"] =
            "Token token=${webViewFragmentModel.getSharedServicesTokenFromSharedPref(context)}"
        headerMap["DT-App-Version"] = "2.2.0"
        headerMap["Accept-Language"] = "en-US"
        headerMap["DT-App-Platform"] = "android-" + Build.VERSION.SDK_INT.toString()
        headerMap["DT-Device-Identifier"] = "Android - " + Build.VERSION.RELEASE + " - " +
                "2.2.0"
        return headerMap
    }
}
