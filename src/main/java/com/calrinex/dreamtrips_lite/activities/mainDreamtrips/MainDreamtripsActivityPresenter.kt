/*
 * Passes the main screen's session queries between its view and a MainDreamtripsActivityModel that
 * it creates for itself. grabSessionInfoFromSharedPref returns no value; the result comes back as
 * a model call to setSessionInfo, which forwards the user ID (or null) and the dream-giver flag to
 * the view. The two Boolean checks return the model's result directly.
 */
package com.calrinex.dreamtrips_lite.activities.mainDreamtrips

import android.app.Activity
import android.content.Context

class MainDreamtripsActivityPresenter : MainDreamtripsActivityContract.Presenter {
    private var context: Context? = null
    private val mainDreamtripsActivityView: MainDreamtripsActivityContract.View
    private val mainDreamtripsActivityModel: MainDreamtripsActivityModel

    constructor(mainDreamtripsActivityView: MainDreamtripsActivityContract.View) {
        this.mainDreamtripsActivityView = mainDreamtripsActivityView
        // Passing this presenter lets the model call setSessionInfo back on it.
        mainDreamtripsActivityModel = MainDreamtripsActivityModel(this)
    }

    override fun setUpPresenter(context: Context) {
        this.context = context
        mainDreamtripsActivityModel.setUpModel(context)
    }

    override fun grabSessionInfoFromSharedPref(activity: Activity) {
        mainDreamtripsActivityModel.grabSessionInfoFromSharedPref(activity)
    }

    override fun setSessionInfo(wVMember: String?, isDreamGiverAllowed: Boolean) {
        if (wVMember == null) mainDreamtripsActivityView.setSessionInfo(null, isDreamGiverAllowed) else mainDreamtripsActivityView.setSessionInfo(wVMember, isDreamGiverAllowed)
    }

    override fun idTokenFromSharedPrefIsPresent(activity: Activity): Boolean {
        return mainDreamtripsActivityModel.getIdTokenFromSharedPref(activity)
    }

    override fun isLoggingOut(activity: Activity): Boolean {
        return mainDreamtripsActivityModel.getIsLoggingOutFromSharedPref(activity)
    }

}
