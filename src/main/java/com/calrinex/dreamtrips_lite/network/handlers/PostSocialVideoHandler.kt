/*
 * Posts a SocialPostRequest to the feeds social video endpoint and emits whatever body the server
 * returns, typed only as Any. The call is subscribed on the IO scheduler, and delivery happens on
 * the Android main thread.
 */
package com.calrinex.dreamtrips_lite.network.handlers

import com.calrinex.dreamtrips_lite.models.sharedMemories.SocialPostRequest
import com.calrinex.dreamtrips_lite.network.feedsAPI.FeedsAPIService
import com.calrinex.dreamtrips_lite.utils.NetworkUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class PostSocialVideoHandler(
    private val token: String,
    private val body: SocialPostRequest
) {
    fun execute(): Observable<Any> {
        return FeedsAPIService.feedsAPI.socialPostVideo(
            accept = "application/com.dreamtrips.api+json;version=2",
            sharedToken = token,
            appVersion = "2.2.0",
            appPlatform = NetworkUtils().getDtAppPlatform(),
            body = body
        ).flatMap { response ->
            when (response.code()) {
                200 -> {
                    return@flatMap Observable.just(response.body()!!)
                }
                else -> {
                    // Any status other than 200 is reported as an IllegalStateException naming the
                    // code, including other 2xx codes such as 201 or 204.
                    return@flatMap Observable.error<Any>(IllegalStateException("${response.code()} is not valid."))
                }
            }

        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }
}
