/*
 * Coordinates the launch screen's sponsor checks and login steps. Calls from the view are passed
 * to LaunchActivityModel, and the model's results come back through the handle and saving methods,
 * which then drive the view. The model is built with this presenter as its callback target, so its
 * replies re-enter through handleValidationResponse and the other handle methods. setContexts must
 * run before an inactive-sponsor result arrives, because that path reads a string resource through
 * mContext. setContexts also calls setUpPresenter, which passes the context on to the model.
 */
package com.calrinex.dreamtrips_lite.activities.launch

import android.app.Activity
import android.content.Context

import com.auth0.android.jwt.JWT
import com.calrinex.dreamtrips_lite.R
import com.calrinex.dreamtrips_lite.models.launchActivity.Errors
import com.calrinex.dreamtrips_lite.models.launchActivity.SponsorIdResponse

import io.reactivex.disposables.Disposable

import net.openid.appauth.AuthState

class LaunchActivityPresenter(private val launchActivityView: LaunchActivityContract.View) : LaunchActivityContract.Presenter {
    private var mContext: Context? = null
    private var mActivity: LaunchActivityView? = null
    private var context: Context? = null
    /**
     * Built with this presenter so the model can call back into it; each presenter creates and
     * keeps its own model.
     */
    private val launchActivityModel: LaunchActivityModel = LaunchActivityModel(this)

    override fun setUpPresenter(context: Context) {
        this.context = context
        launchActivityModel.setUpModel(context)
    }

    /**
     * Opens the main screen when it gets a non-empty sponsor ID or any non-null country code; with
     * neither, it only hides the progress indicator. If openMain throws, the user is sent to
     * reLogin instead.
     */
    override fun handleNavigation(activity: Activity, sponsorId: String?, userCountryCode: String?) {
        launchActivityView.hideProgress()
        try {
            if ((sponsorId != null && !sponsorId.isEmpty()) || userCountryCode != null) launchActivityView.openMain(activity)
        } catch (e: Exception) {
            e.printStackTrace()
            launchActivityView.reLogin()
        }
    }

    override fun handleValidationResponse(response: Any, typedId: String, activity: Activity?) {
        savingValidationResponse(response, typedId, activity)
    }

    override fun startWVAuthLogin() {
        launchActivityView.startWVAuthLogin()
    }

    override fun validateSponsorId(id: String, activity: Activity?) {
        launchActivityModel.makeValidationCall(id, activity)
    }

    override fun validateChatLogin(wvToken: String, id: String, activity: Activity): Disposable {
        return launchActivityModel.makeChatValidationCall(wvToken, id, activity)
    }

    override fun handleChatRoomsResponse(activity: Activity) {
        launchActivityView.navigateToChatRoomsFragment(activity)
    }

    override fun handleGuestLogin() {
        launchActivityView.handleGuestLogin()
    }

    override fun handleError(e: Any) {
        launchActivityView.handleError(e)
    }

    override fun savingValidationResponse(response: Any, typedId: String, activity: Activity?) {
        launchActivityView.hideProgress()

        if (response is SponsorIdResponse) {
            // A SponsorIdResponse must carry a non-null isActive. When it is true, the sponsor
            // field error is cleared, the typed ID is stored and navigation runs with that ID, so
            // activity must be non-null on this path.
            val isActive: Boolean? = response.isActive
            if (isActive!!) {
                launchActivityView.setSponsorIdWrapperError(null)
                launchActivityModel.storeSponsorId(typedId, activity)
                handleNavigation(activity!!, typedId, null)
            } else {
                val informString = mContext!!.resources.getString(R.string.sponsor_is_not_active)
                informUser(informString)
            }
        } else {
            // Any other response is treated as Errors with at least one entry, and only the first
            // entry's code is checked. A code of 1003 shows the invalid-sponsor popup; for any
            // other code, hiding the progress indicator is the only visible effect.
            val responseError = response as Errors
            val code = responseError.errors!![0].code
            if (code != null && code == INVALID_SPONSOR_ID) {
                launchActivityView.showInvalidSponsorIdPopup()
            }
        }

    }

    override fun makeGetUserSessionInfoCall(userId: String?, ssoToken: String?, activity: Activity) {
        launchActivityView.showProgress()
        launchActivityModel.makeGetUserSessionInfoCall(userId, ssoToken, activity)
    }

    override fun setContexts(activity: LaunchActivityView, context: Context) {
        this.mActivity = activity
        this.mContext = context
        setUpPresenter(context)
    }

    override fun handleInternetError() {
        launchActivityView.informationToUser()
    }

    override fun informUser(message: String) {
        launchActivityView.justInform(message)
    }

    override fun handleGenericLoginError(userId: String?, ssoToken: String?) {
        launchActivityView.informationToUserMemberLogin(userId, ssoToken)
    }

    override fun passAuthDataToModel(jwtToken: JWT, state: AuthState, activity: Activity) {
        launchActivityModel.storeAuthDataAndMakeLoginCall(jwtToken, state, activity)
    }

    override fun passWVAuthDataToModel(state: AuthState, activity: Activity) {
        launchActivityModel.storeWVAuthDataAndMakeLoginCall(state, activity)
    }

    override fun handleInitialNavigation(activity: Activity) {
        launchActivityModel.handleInitialNavigation(activity)
    }

    companion object {
        /**
         * Error code that savingValidationResponse maps to the invalid-sponsor popup.
         */
        const val INVALID_SPONSOR_ID = 1003
    }
}
