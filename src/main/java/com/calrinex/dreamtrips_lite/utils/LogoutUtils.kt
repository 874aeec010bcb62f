/*
 * Ends a user session. It does this either locally, or through the identity server's end-session
 * page when an ID token is stored. LogoutUtils is a lazily created singleton. logoutOfIdServer
 * falls back to finishActivityAndLaunchLogin when no token exists, so both paths can end on the
 * launch screen.
 */
package com.calrinex.dreamtrips_lite.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.calrinex.dreamtrips_lite.activities.launch.LaunchActivityView

class LogoutUtils private constructor() {

    companion object {
        private var logoutUtils: LogoutUtils? = null
        fun getInstance(): LogoutUtils {
            if (logoutUtils == null) {
                logoutUtils = LogoutUtils()
            }
            return logoutUtils!!
        }
    }

    /**
     * Wipes saved preferences, explicitly stores a null SSO token, then opens the launch screen
     * and closes the calling activity so it is not left behind it.
     */
    fun finishActivityAndLaunchLogin(activity: Activity) {
        PreferenceUtils.getInstance(activity).clearSharedPreferences()
        PreferenceUtils.getInstance(activity).saveSSOToken(null)
        val signOutIntent = Intent(activity, LaunchActivityView::class.java)
        activity.startActivity(signOutIntent)
        activity.finish()
    }

    fun logoutOfIdServer(activity: Activity) {
        val idToken = PreferenceUtils.getInstance(activity).getIdToken
        // With a token, the app records that a logout is under way and opens the end-session URL
        // in a browser. The URL carries the token and a redirect back to the app's own scheme. The
        // local clearing is not done here.
        if (idToken != null) {
            PreferenceUtils.getInstance(activity).saveIsLoggingOut(true)
            val url = ServerSetting.url("https://id.login-service.example/connect/endsession?id_token_hint=" + idToken + "&post_logout_redirect_uri=com.calrinex.dreamtrips-lite:/oauthsignout")
            NetworkUtils().openInBrowser(url, activity)
        } else
            finishActivityAndLaunchLogin(activity)
    }
}
