/*
 * Declares the launch screen's MVP contract, with View, Presenter and Model interfaces. The View
 * shows progress, messages and errors, and it also performs navigation. The Presenter sits between
 * the View and the Model. The Model makes the network calls and stores auth data, and it reports
 * each result back through Presenter methods. On a member login the steps run in this order:
 * passAuthDataToModel, then makeGetUserSessionInfoCall, then startWVAuthLogin, then
 * passWVAuthDataToModel, and finally handleNavigation.
 */
package com.calrinex.dreamtrips_lite.activities.launch

import android.app.Activity
import android.content.Context
import com.auth0.android.jwt.JWT
import com.calrinex.dreamtrips_lite.baseClasses.mvp.BaseModel
import com.calrinex.dreamtrips_lite.baseClasses.mvp.BasePresenter
import com.calrinex.dreamtrips_lite.baseClasses.mvp.BaseView
import io.reactivex.disposables.Disposable
import net.openid.appauth.AuthState

interface LaunchActivityContract {
    interface View : BaseView<Presenter> {
        fun navigateToChatRoomsFragment(activity: Activity)
        fun showProgress()
        fun hideProgress()
        fun justInform(message: String)
        fun handleError(error: Any)
        fun reLogin()
        fun informationToUser()
        fun informationToUserMemberLogin(userId: String?, token: String?)
        fun setSponsorIdWrapperError(error: String?)
        fun showInvalidSponsorIdPopup()
        fun startWVAuthLogin()
        fun handleGuestLogin()
        fun openMain(activity: Activity)
    }

    interface Presenter : BasePresenter {
        fun informUser(message: String)
        fun validateSponsorId(id: String, activity: Activity?)
        /**
         * The response is typed Any because the Model passes either a SponsorIdResponse on success
         * or an Errors object parsed from an HTTP error body.
         */
        fun handleValidationResponse(response: Any, typedId: String, activity: Activity?)
        fun makeGetUserSessionInfoCall(userId: String?, ssoToken: String?, activity: Activity)
        fun passWVAuthDataToModel(state: AuthState, activity: Activity)
        fun passAuthDataToModel(jwtToken: JWT, state: AuthState, activity: Activity)
        /**
         * The sponsorId argument is null when this is reached after webview auth, and the stored
         * sponsor id when it is reached from the initial navigation.
         */
        fun handleNavigation(activity: Activity, sponsorId: String?, userCountryCode: String?)
        fun savingValidationResponse(response: Any, typedId: String, activity: Activity?)
        /**
         * The Model calls this on any non-network failure or non-200 reply, passing back the same
         * credentials it was called with.
         */
        fun handleGenericLoginError(userId: String?, ssoToken: String?)
        fun handleInternetError()
        fun handleInitialNavigation(activity: Activity)
        fun handleChatRoomsResponse(activity: Activity)
        fun handleError(error: Any)
        fun startWVAuthLogin()
        /**
         * Returns the Disposable of the chat-user request so the caller can cancel it.
         */
        fun validateChatLogin(wvToken: String, id: String, activity: Activity): Disposable
        fun handleGuestLogin()
        fun setContexts(loginActivityView: LaunchActivityView, activity: Context)
    }

    interface Model : BaseModel<Presenter> {
        fun makeValidationCall(id: String, activity: Activity?)
        fun makeGetUserSessionInfoCall(userId: String?, ssoToken: String?, activity: Activity)
        fun storeWVAuthDataAndMakeLoginCall(state: AuthState, activity: Activity)
        fun storeAuthDataAndMakeLoginCall(jwtToken: JWT, state: AuthState, activity: Activity)
        fun storeSponsorId(typedId: String, activity: Activity?)
        fun handleInitialNavigation(activity: Activity)
        /**
         * Errors go to catchErrorJustComplete with a block that calls the Presenter's
         * handleGuestLogin.
         */
        fun makeChatValidationCall(wvToken: String, id: String, activity: Activity?): Disposable
    }
}
