/*
 * Reads the main screen's session state from PreferenceUtils and hands it to the presenter.
 * grabSessionInfoFromSharedPref returns nothing and instead pushes the stored user ID and
 * dream-giver flag into the presenter's setSessionInfo. The two getters answer directly: whether
 * any ID token is stored, and whether a logout is in progress.
 */
package com.calrinex.dreamtrips_lite.activities.mainDreamtrips

import android.app.Activity
import android.content.Context

import com.calrinex.dreamtrips_lite.utils.PreferenceUtils

class MainDreamtripsActivityModel(private var mainDreamtripsActivityPresenter: MainDreamtripsActivityContract.Presenter?) : MainDreamtripsActivityContract.Model {
    private var context: Context? = null
    override fun setPresenter(presenter: MainDreamtripsActivityContract.Presenter) {
        mainDreamtripsActivityPresenter = presenter
    }

    override fun setUpModel(context: Context) {
        this.context = context
    }

    override fun grabSessionInfoFromSharedPref(activity: Activity) {
        val WVMember = PreferenceUtils.getInstance(activity as Context).getUserID
        // Both stored flags read in this class, this one and the logging-out flag below, must be
        // non-null, and a presenter must have been supplied before this runs.
        val isDreamGiverAllowed = PreferenceUtils.getInstance(activity).getIsDreamGiverAllowed!!
        if (WVMember == null) mainDreamtripsActivityPresenter!!.setSessionInfo(null, isDreamGiverAllowed) else mainDreamtripsActivityPresenter!!.setSessionInfo(WVMember, isDreamGiverAllowed)
    }

    override fun getIdTokenFromSharedPref(activity: Activity): Boolean {
        return PreferenceUtils.getInstance(activity as Context).getIdToken != null
    }

    override fun getIsLoggingOutFromSharedPref(activity: Activity): Boolean {
        return PreferenceUtils.getInstance(activity as Context).getIsLoggingOut!!
    }
}
