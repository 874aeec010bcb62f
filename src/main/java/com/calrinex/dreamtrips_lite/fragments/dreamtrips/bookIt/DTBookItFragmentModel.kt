/*
 * Gives the Book It presenter the shared-services token, read from app preferences through
 * PreferenceUtils with the context passed to each call; setPresenter and setUpModel only store
 * references.
 */
package com.calrinex.dreamtrips_lite.fragments.dreamtrips.bookIt

import android.content.Context

import com.calrinex.dreamtrips_lite.utils.PreferenceUtils

class DTBookItFragmentModel(private var dTBookItFragmentPresenter : DTBookItFragmentContract.Presenter?) : DTBookItFragmentContract.Model {
    private var context: Context? = null
    var token: String? = null

    override fun setPresenter(presenter: DTBookItFragmentContract.Presenter) {
        dTBookItFragmentPresenter = presenter
    }

    override fun setUpModel(context: Context) {
        this.context = context
    }

    override fun getSharedServicesTokenFromSharedPref(context: Context): String {
        return PreferenceUtils.getInstance(context).getSharedServicesToken
    }


}
