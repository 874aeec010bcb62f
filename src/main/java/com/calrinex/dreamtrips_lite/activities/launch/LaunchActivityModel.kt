/*
 * Implements the launch Model: it calls the signup, chat-user and session-info APIs and saves
 * their results to PreferenceUtils. Network work runs on the io scheduler, and callbacks are
 * observed on the main thread. Each step ends by calling a Presenter method, and for a member
 * login that call starts the next step. The RTP JWT data is stored first, then the session info is
 * fetched and stored, then webview auth starts, and once its state is saved, navigation follows
 * with the stored country code.
 */
package com.calrinex.dreamtrips_lite.activities.launch

import android.app.Activity
import android.content.Context
import com.auth0.android.jwt.JWT
import com.google.gson.Gson
import com.calrinex.dreamtrips_lite.R
import com.calrinex.dreamtrips_lite.models.chat.ChatUser
import com.calrinex.dreamtrips_lite.models.launchActivity.Errors
import com.calrinex.dreamtrips_lite.models.launchActivity.SponsorIdResponse
import com.calrinex.dreamtrips_lite.models.launchActivity.user.Permission
import com.calrinex.dreamtrips_lite.models.launchActivity.user.Setting
import com.calrinex.dreamtrips_lite.models.launchActivity.user.UserInfoObject
import com.calrinex.dreamtrips_lite.network.dreamtripsApi.DreamtripsApiService
import com.calrinex.dreamtrips_lite.network.handlers.GetChatUserHandler
import com.calrinex.dreamtrips_lite.network.signupApi.SignupApiService
import com.calrinex.dreamtrips_lite.utils.ModelPreferencesManager
import com.calrinex.dreamtrips_lite.utils.PreferenceUtils
import com.calrinex.dreamtrips_lite.utils.catchErrorJustComplete
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import net.openid.appauth.AuthState
import retrofit2.HttpException
import retrofit2.Response
import timber.log.Timber
import java.io.IOException

/**
 * The Presenter reference is replaced whenever setPresenter is called, and every later callback
 * goes to the new Presenter.
 */
class LaunchActivityModel(private var launchActivityPresenter: LaunchActivityContract.Presenter) :
    LaunchActivityContract.Model {

    override fun setPresenter(presenter: LaunchActivityContract.Presenter) {
        this.launchActivityPresenter = presenter
    }

    private var mContext: Context? = null
    override fun setUpModel(context: Context) {
        this.mContext = context
    }

    /**
     * Both the success body and a parsed HTTP error body go to handleValidationResponse together
     * with the typed id, so the Presenter tells the two apart by their runtime type.
     */
    override fun makeValidationCall(id: String, activity: Activity?) {
        val apiKey =
            "API_KEY_PLACEHOLDER"

        SignupApiService.serviceInstance()
            .validateGivenId(
                id, apiKey
            ).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<SponsorIdResponse> {
                override fun onComplete() {

                }

                override fun onSubscribe(d: Disposable) {
                }

                override fun onError(error: Throwable) {
                    // If the error body cannot be read, the failure is logged and the user is
                    // told about the connection problem.
                    if (error is HttpException) {
                        val errorr: Response<*> = error.response()!!

                        val errorBody = errorr.errorBody()
                        val gson = Gson()
                        // Gson's adapter parses the raw JSON error body into Errors; a read
                        // failure shows up as an IOException.
                        val adapter = gson.getAdapter(Errors::class.java)
                        try {
                            val error = adapter.fromJson(errorBody!!.string())
                            launchActivityPresenter.handleValidationResponse(error, id, activity)
                        } catch (e: IOException) {
                            // handle failure at error parse
                            e.printStackTrace()
                            launchActivityPresenter.informUser(
                                activity?.resources!!.getString(
                                    R.string.error_no_internet
                                )
                            )
                        }
                    }
                    // An IOException means the request never reached the server. A Throwable that
                    // is neither an HttpException nor an IOException triggers no Presenter
                    // callback.
                    if (error is IOException) {
                        launchActivityPresenter.informUser(
                            activity?.resources!!.getString(
                                R.string.error_no_internet
                            )
                        )
                    }
                }

                override fun onNext(response: SponsorIdResponse) {
                    launchActivityPresenter.handleValidationResponse(response, id, activity)
                }
            })
    }

    /**
     * The Disposable is returned so the Presenter can cancel the request. The success block needs
     * a non-null activity to reach the application context.
     */
    override fun makeChatValidationCall(wvToken: String, id: String, activity: Activity?): Disposable {
        return GetChatUserHandler(
            id,
            wvToken
        ).execute()
            .catchErrorJustComplete { launchActivityPresenter.handleGuestLogin() }
            .subscribe { chatUser ->
                PreferenceUtils.getInstance(activity!!.applicationContext).chatLogging = true
                // The chat user is saved under the ChatUser.GUEST key after chatLogging is set to
                // true. Only after both are stored are the chat rooms opened.
                ModelPreferencesManager.put(chatUser, ChatUser.GUEST)
                launchActivityPresenter.handleChatRoomsResponse(activity)
            }
    }


    /**
     * Both userId and ssoToken must be non-null; the !! fails before any request is made.
     */
    override fun makeGetUserSessionInfoCall(userId: String?, ssoToken: String?, activity: Activity) {
        val body: HashMap<String, String> = HashMap()
        body["username"] = userId!!
        body["token"] = ssoToken!!

        DreamtripsApiService.serviceInstance()
            .getUserSessionInfo(
                body,
                "application/json",
                "application/com.dreamtrips.api+json;version=2"
            )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Response<UserInfoObject>> {
                override fun onComplete() {

                }

                override fun onSubscribe(d: Disposable) {

                }

                // A network IOException shows the no-internet message. Every other error, HTTP
                // failures included, goes to handleGenericLoginError.
                override fun onError(error: Throwable) {
                    if (error is IOException) launchActivityPresenter.informUser(
                        activity.resources.getString(
                            R.string.error_no_internet
                        )
                    )
                    else launchActivityPresenter.handleGenericLoginError(userId, ssoToken)
                }

                override fun onNext(response: Response<UserInfoObject>) {
                    // Only an exact 200 counts as success; any other code, such as 204 or 302,
                    // goes to handleGenericLoginError.
                    if (response.code() != 200) launchActivityPresenter.handleGenericLoginError(userId, ssoToken)
                    else storeUserInfo(
                        response.body()!!, activity
                    )
                }
            })
    }

    /**
     * Stores the serialized webview AuthState together with its id and access tokens.
     */
    override fun storeWVAuthDataAndMakeLoginCall(state: AuthState, activity: Activity) {
        PreferenceUtils.getInstance(activity).wvAuthState = state.jsonSerializeString()
        PreferenceUtils.getInstance(activity).wvIdToken = state.idToken
        PreferenceUtils.getInstance(activity).wvAccessToken = state.accessToken
        // Logs only whether an access token exists, not the token itself.
        Timber.tag(TAG)
            .v("AccessToken present: %s", state.accessToken != null)
        Timber.tag(TAG)
            .v("AuthState_WV  stored (WVAccessToken, WVIDToken) -> NavigationApp")
        // The sponsor id is passed as null. The country code was saved earlier by storeUserInfo in
        // the same login flow.
        launchActivityPresenter.handleNavigation(
            activity, null, PreferenceUtils.getInstance(activity).getUserCountryCode
        )
    }

    /**
     * Both JWT claims, rtp_external_token and rtp_external_id, must be present as strings. The
     * saved state must also carry an id token, or a !! throws.
     */
    override fun storeAuthDataAndMakeLoginCall(jwtToken: JWT, state: AuthState, activity: Activity) {
        val userToken = jwtToken.getClaim("rtp_external_token").asString()
        val userDBID = jwtToken.getClaim("rtp_external_id").asString()

        // Sets chatLogging to false, the opposite of the value set after a successful chat-user
        // fetch.
        PreferenceUtils.getInstance(activity).chatLogging = false
        PreferenceUtils.getInstance(activity).saveSharedServicesToken(
            userToken!!
        )
        PreferenceUtils.getInstance(activity).saveUserID(
            userDBID!!
        )
        PreferenceUtils.getInstance(activity).saveIdToken(
            state.idToken!!
        )
        PreferenceUtils.getInstance(activity).rtpAuthState = state.jsonSerializeString()
        PreferenceUtils.getInstance(activity).rtpAccessToken =
            state.accessToken
        Timber.tag(TAG)
            .v("AuthData_RTP stored, start makeGetUserSessionInfoCall")

        // Passes the user id and token just saved, read back from preferences.
        launchActivityPresenter.makeGetUserSessionInfoCall(
            PreferenceUtils.getInstance(activity).getUserID,
            PreferenceUtils.getInstance(activity).getSharedServicesToken,
            activity
        )
    }

    /**
     * This method is not part of the contract and is called only after a 200 session reply. It
     * needs user, countryCode, locale, isDreamGiverAllowed, token, ssoToken and settings to be
     * non-null. Webview login starts only after every value has been saved.
     */
    fun storeUserInfo(userInfo: UserInfoObject, activity: Activity) {
        PreferenceUtils.getInstance(activity).saveUserObj(
            Gson().toJson(userInfo.user!!)
        )

        PreferenceUtils.getInstance(activity).saveUserCountryCode(
            userInfo.user!!.countryCode!!
        )

        // Keeps the part before the first hyphen, so "en-US" becomes "en", and "fr" stays "fr".
        PreferenceUtils.getInstance(activity).saveUserLanguageCode(
            userInfo.user!!.locale!!.split("-")[0]
        )
        PreferenceUtils.getInstance(activity).saveIsDreamGiverAllowed(
            userInfo.isDreamGiverAllowed!!
        )
        // Overwrites the shared services token that storeAuthDataAndMakeLoginCall saved from the
        // JWT claim.
        PreferenceUtils.getInstance(activity).saveSharedServicesToken(
            userInfo.token!!
        )
        PreferenceUtils.getInstance(activity).saveSSOToken(
            userInfo.ssoToken!!
        )
        PreferenceUtils.getInstance(activity).saveSubscriptionLevel(
            userInfo.user!!.subscriptionLevel
        )
        PreferenceUtils.getInstance(activity).permissions = Gson().toJson(
            userInfo.permissions
        )
        // If user or its id is null, toString on null stores the text "null".
        PreferenceUtils.getInstance(activity).userDbId = userInfo?.user?.id.toString()
        // DreamTrips access is derived from the permissions list rather than read from a field.
        PreferenceUtils.getInstance(activity).saveIsDreamTripsAllowed(
            permissionContains(userInfo.permissions)
        )
        PreferenceUtils.getInstance(activity).saveUserLocale(
            userInfo.user!!.locale!!
        )
        Timber.tag(TAG).v(
            "UserLocale : %s",
            PreferenceUtils.getInstance(activity).getUserLocale
        )

        PreferenceUtils.getInstance(activity).distanceUnit = getDistanceUnit(
            userInfo.settings!!, activity
        )

        // Clears the logging-out flag now that a login has completed.
        PreferenceUtils.getInstance(activity).saveIsLoggingOut(false)

        Timber.tag(TAG).v(
            "UserInfo, SSOToken & SharedServicesToken stored. Distance unit is : %s",
            PreferenceUtils.getInstance(activity).distanceUnit
        )
        launchActivityPresenter.startWVAuthLogin()
    }

    /**
     * Scans every setting, so if several share the name, the last one wins; with no match the
     * result is null. For example, a setting named CHECK_DISTANCE_UNIT with value km gives "km".
     */
    private fun getDistanceUnit(settings: List<Setting>, activity: Activity): String? {
        var distanceUnit: String? = null
        for (setting in settings) {
            if (setting.name == PreferenceUtils.getInstance(activity).CHECK_DISTANCE_UNIT) {
                distanceUnit = setting.value.toString()
            }
        }
        return distanceUnit
    }

    /**
     * The permission name is compared exactly, so case matters.
     */
    private var permissionTrips = "trips"

    /**
     * This is to know if User has access to DreamTrips, i.e. holds the
     * trips permission.
     */

    private fun permissionContains(permissions: List<Permission>?): Boolean {
        // A null or empty permission list yields false. The loop keeps going after a match, but
        // the result stays true.
        var available = false
        if (permissions != null) {
            for (permission in permissions) {
                if (permission.name == permissionTrips) {
                    available = true
                }
            }
        }
        return available
    }

    /**
     * The activity must be non-null.
     */
    override fun storeSponsorId(typedId: String, activity: Activity?) {
        PreferenceUtils.getInstance(activity!!).saveSponsorId(typedId)
    }

    /**
     * Either stored value may be unset; the Presenter receives them exactly as they are stored.
     */
    override fun handleInitialNavigation(activity: Activity) {
        launchActivityPresenter.handleNavigation(
            activity, PreferenceUtils.getInstance(activity).getSponsorId, PreferenceUtils.getInstance(activity).getUserCountryCode
        )
    }

    companion object {
        /**
         * The same tag is used for every Timber log line in this Model.
         */
        private const val TAG = "LoginActivity"
    }
}
