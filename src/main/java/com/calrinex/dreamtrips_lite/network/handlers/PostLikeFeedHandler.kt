/*
 * Sends a like for the media identified by uid, authenticated with the shared token, and emits the
 * HTTP status code on success. The request runs on the IO scheduler, and emissions arrive on the
 * Android main thread.
 */
package com.calrinex.dreamtrips_lite.network.handlers

import com.calrinex.dreamtrips_lite.network.feedsAPI.FeedsAPIService
import com.calrinex.dreamtrips_lite.utils.NetworkUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class PostLikeFeedHandler(
    private val token: String,
    private val uid: String,
) {
    fun execute(): Observable<Int> {
        return FeedsAPIService.feedsAPI.likeFeed(
            contentType = "application/json",
            accept = "application/com.dreamtrips.api+json;version=2",
            sharedToken = token,
            appVersion = "2.2.0",
            appPlatform = NetworkUtils().getDtAppPlatform(),
            mediaUID = uid

        ).flatMap { response ->
            when (response.code()) {
                // Success is judged only by status 204 (no content), so no body is read and the
                // emitted value is always 204.
                204 -> {
                    return@flatMap Observable.just(response.code())
                }
                else -> {
                    return@flatMap Observable.error<Int>(IllegalStateException("${response.code()} is not valid."))
                }
            }

        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }
}
