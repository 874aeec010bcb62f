/*
 * Fetches session info for a user with an SSO token and writes parts of it into PreferenceUtils
 * before any subscriber sees it. The UserInfoObject is then delivered on the Android main thread.
 */
package com.calrinex.dreamtrips_lite.network.handlers

import android.content.Context
import com.google.gson.Gson
import com.calrinex.dreamtrips_lite.models.launchActivity.user.Permission
import com.calrinex.dreamtrips_lite.models.launchActivity.user.UserInfoObject
import com.calrinex.dreamtrips_lite.network.dreamtripsApi.DreamtripsApiService
import com.calrinex.dreamtrips_lite.utils.PreferenceUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import retrofit2.Response

class GetSessionInfoHandler(
    private val context: Context,
    private val userId:String,
    private val ssoToken:String
) {
    fun execute(): Observable<UserInfoObject> {
        val api = DreamtripsApiService.serviceInstance()
        val map = mapOf("userName" to userId, "token" to ssoToken) as HashMap<String, String>
        return api.getUserSessionInfo(
            map,
            "application/json",
            "application/com.dreamtrips.api+json;version=2",
        ).flatMap { value: Response<UserInfoObject> ->
            if (value.code() == 200 && value.body() != null)
                Observable.just(value.body()!!)
            else Observable.error(
                    IllegalStateException(
                        "${value.code()} is not valid"
                    )
                )
        }.doOnNext(this@GetSessionInfoHandler::storeUserInfo).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

    }

    private fun storeUserInfo(userInfo: UserInfoObject) {
        // A null user makes this !! throw, and the same holds for each later !! read. Any saves
        // already made stay in place.
        PreferenceUtils.getInstance(context).saveUserObj(Gson().toJson(userInfo.user!!))

        PreferenceUtils.getInstance(context).saveUserCountryCode(userInfo.user!!.countryCode!!)

        val locale = userInfo.user!!.locale!!
        // For a locale such as "en-US" the tokens are "en" and "US", and only "en" is saved as the
        // language. A locale without a dash is saved whole.
        val localeTokens = locale.split("-")
        PreferenceUtils.getInstance(context).saveUserLanguageCode(localeTokens[0])

        PreferenceUtils.getInstance(context).saveIsDreamGiverAllowed(userInfo.isDreamGiverAllowed!!)

        PreferenceUtils.getInstance(context).saveSharedServicesToken(userInfo.token!!)

        PreferenceUtils.getInstance(context).saveSSOToken(userInfo.ssoToken!!)

        PreferenceUtils.getInstance(context).saveSubscriptionLevel(userInfo.user!!.subscriptionLevel)

        PreferenceUtils.getInstance(context).saveIsDreamTripsAllowed(this.permissionContains(userInfo.permissions))

        PreferenceUtils.getInstance(context).saveUserLocale(userInfo.user!!.locale!!)

        PreferenceUtils.getInstance(context).saveIsLoggingOut(false)
    }

    private fun permissionContains(permissions: List<Permission>?): Boolean {
        // Returns false when permissions is null, and also when no entry is named exactly "trips".
        return permissions?.find { it.name == "trips" } != null
    }
}
