/*
 * Builds the HTTP headers the Book It view sends with its booking page, asking its own model for
 * the token on every call so each load uses the current stored value.
 */
package com.calrinex.dreamtrips_lite.fragments.dreamtrips.bookIt

import android.content.Context
import android.os.Build

class DTBookItFragmentPresenter(private val dTBookItFragmentView : DTBookItFragmentContract.View) : DTBookItFragmentContract.Presenter {

    private val dTBookItFragmentModel : DTBookItFragmentModel = DTBookItFragmentModel(this)
    private var context: Context? = null

    override fun setUpPresenter(context: Context) {
        this.context = context
        dTBookItFragmentModel.setUpModel(context)
    }


    override fun assembleBookItHeader(context : Context): HashMap<String?, String?> {

        val bookItHeader = HashMap<String?, String?>()

        bookItHeader["Authorization"] = "Token token=" + this.dTBookItFragmentModel.getSharedServicesTokenFromSharedPref(context)
        bookItHeader["DT-App-Version"] = "2.2.0"
        bookItHeader["Accept-Language"] = "en-US"
        // The SDK level goes in as a number, so API 30 gives android-30, while the identifier uses
        // the release name string.
        bookItHeader["DT-App-Platform"] = "android-" + Build.VERSION.SDK_INT
        bookItHeader["DT-Device-Identifier"] = "Android - ${Build.VERSION.RELEASE} - 2.2.0"

        return bookItHeader
    }


}
