/*
 * Registers the device for push delivery. A worker-thread pass fetches an FCM token, refreshes the
 * stored OAuth state, then posts the token and user details to an Azure hub registration handler.
 * The token arrives through a Firebase success listener into a volatile field. The worker thread
 * sleeps a fixed number of seconds before reading it, so registration goes ahead only if the token
 * landed within that wait. The companion's two refresh helpers deserialize a stored AppAuth state,
 * get fresh tokens, write the refreshed state and tokens back to PreferenceUtils and report
 * through a callback; one uses the wv-prefixed preferences and the other the rtp-prefixed ones.
 */
package com.calrinex.dreamtrips_lite.services

import android.app.IntentService
import android.content.Context
import android.content.Intent
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.iid.InstanceIdResult
import com.calrinex.dreamtrips_lite.network.handlers.AzureHubRegisterHandler
import com.calrinex.dreamtrips_lite.utils.PreferenceUtils
import com.calrinex.dreamtrips_lite.utils.ServerSetting
import java.util.concurrent.TimeUnit
import net.openid.appauth.AuthState
import net.openid.appauth.AuthorizationService
import timber.log.Timber

class RegistrationIntentService : IntentService("SalesForce") {

    /**
     * The Firebase listener callback writes this and the service's worker thread reads it, so it
     * is volatile to make the write visible across threads.
     */
    @Volatile
    private var fcmToken: String? = null

    override fun onHandleIntent(intent: Intent?) {
        try {
            // The first attempt waits 2 seconds; if the token is still null or empty, a second
            // request waits 3 more seconds. The fetch blocks for at most 5 seconds in total, and
            // if no token has arrived by then, registration is skipped without any log.
            registerToFCM(2)
            if (fcmToken.isNullOrEmpty())
                registerToFCM(3)
            if (!fcmToken.isNullOrEmpty()) {
                // The callback ignores its success flag and tokens and registers anyway; if the
                // refresh fails, registerToAzureHub still reads whatever access token is already
                // stored.
                performRefreshTokens(applicationContext) { _, _, _ ->
                    registerToAzureHub()
                }
            }
        } catch (e: Exception) {
            Timber.tag(TAG).v(e, "Failed to complete registration")
        }
    }

    /**
     * gets unique id from FCM (firebase Cloud Messaging)
     */
    private fun registerToFCM(timeOut: Long): String? {
        val firebaseInstanceInstance = FirebaseInstanceId.getInstance()
        // The listener only sets the field and the caller does not wait on the task. The
        // sleep-then-read below picks up the value, and a token that arrives after the sleep is
        // seen only by a later read.
        firebaseInstanceInstance.instanceId.addOnSuccessListener(OnSuccessListener<InstanceIdResult> { instanceIdResult ->
            fcmToken = instanceIdResult.token
            Timber.tag(TAG).v("FCM Registration Token: $fcmToken")
        })
        TimeUnit.SECONDS.sleep(timeOut)
        return fcmToken
    }

    private fun registerToAzureHub() {
        try {
            // Each required preference is force-unwrapped. A missing user id, user object,
            // subscriptions or locale throws here, is caught below, and no request is sent.
            val oAuthString = "Bearer ${PreferenceUtils.getInstance(applicationContext).wvAccessToken}"
            val userId = PreferenceUtils.getInstance(applicationContext).getUserID!!
            val notificationHandler = fcmToken!!
            val userObject = PreferenceUtils.getInstance(applicationContext).getUserObj!!
            val userGroups = userObject.subscriptions!!
            val userLocale = PreferenceUtils.getInstance(applicationContext).getUserLocale!!
            AzureHubRegisterHandler(
                oAuthString, userId,
                "fcm", notificationHandler, "",
                userGroups, userLocale
            )
                .execute()
                .subscribe({ azureResponse ->
                    if (!azureResponse.registrationId.isNullOrEmpty()) {
                        // The registration id is saved only when it is non-empty. The error flag
                        // is checked separately, so one response can produce both logs.
                        PreferenceUtils.getInstance(applicationContext).azureRegistrationId = azureResponse.registrationId
                        Timber.tag(TAG).v("AZURE HUB REGISTRATION COMPLETED")
                        Timber.tag(TAG).v("Azure RegistrationID: ${azureResponse.registrationId}")
                    }
                    if (azureResponse.isError)
                        Timber.tag(TAG).v("AZURE HUB REGISTRATION CANNOT BE COMPLETED. \nERROR ${azureResponse.errMessage}")
                }, {
                    // Errors from the request stream are logged here rather than reaching the
                    // surrounding try, which covers only the synchronous setup.
                    Timber.tag(TAG).e("\nFAILED: ${it.message}")
                })

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    companion object {
        private const val TAG = "SalesForce"
        /**
         * With no stored auth state, the callback gets (false, null, null) at once. Otherwise
         * AppAuth refreshes the tokens if needed. On failure the callback gets false with the
         * previously stored tokens; on success the new state and tokens are saved before the
         * callback gets true. The authorization service is disposed first on every callback path.
         */
        fun performRefreshTokens(context: Context, onResult: (Boolean, String?, String?) -> Unit) {
            val authState = PreferenceUtils.getInstance(context).wvAuthState
            if (authState != null) {
                val mAuthState = AuthState.jsonDeserialize(authState)
                val mAuthService = AuthorizationService(context, ServerSetting.appAuthConfiguration())
                mAuthState.performActionWithFreshTokens(mAuthService, {
                        accessToken, idToken, ex ->
                    mAuthService.dispose()
                    if (ex != null) {
                        onResult(false,
                            PreferenceUtils.getInstance(context).wvAccessToken,
                            PreferenceUtils.getInstance(context).wvIdToken)
                        return@performActionWithFreshTokens
                    }
                    PreferenceUtils.getInstance(context).wvAuthState = mAuthState.jsonSerializeString()
                    PreferenceUtils.getInstance(context).wvAccessToken = accessToken
                    PreferenceUtils.getInstance(context).wvIdToken = idToken
                    onResult(true, accessToken, idToken)
                })
            } else {
                onResult(false, null, null)
            }
        }

        /**
         * Same flow as performRefreshTokens, but it reads and writes the rtp-prefixed auth state
         * and tokens.
         */
        fun performRTPRefreshTokens(context: Context, onResult: (Boolean, String?, String?) -> Unit) {
            val authState = PreferenceUtils.getInstance(context).rtpAuthState
            if (authState != null) {
                val mAuthState = AuthState.jsonDeserialize(authState)
                val mAuthService = AuthorizationService(context, ServerSetting.appAuthConfiguration())
                mAuthState.performActionWithFreshTokens(mAuthService, {
                        accessToken, idToken, ex ->
                    mAuthService.dispose()
                    if (ex != null) {
                        onResult(false,
                            PreferenceUtils.getInstance(context).rtpAccessToken,
                            PreferenceUtils.getInstance(context).rtpIdToken)
                        return@performActionWithFreshTokens
                    }
                    PreferenceUtils.getInstance(context).rtpAuthState = mAuthState.jsonSerializeString()
                    PreferenceUtils.getInstance(context).rtpAccessToken = accessToken
                    PreferenceUtils.getInstance(context).rtpIdToken = idToken
                    onResult(true, accessToken, idToken)
                })
            } else {
                onResult(false, null, null)
            }
        }
    }
}
