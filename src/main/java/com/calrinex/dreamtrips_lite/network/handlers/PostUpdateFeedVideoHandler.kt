/*
 * Sends an UpdateVideoRequest to the feeds video update endpoint and emits the resulting
 * Attachments. The shared token authenticates the call, the request runs on the IO scheduler, and
 * the result or error reaches subscribers on the Android main thread.
 */
package com.calrinex.dreamtrips_lite.network.handlers

import com.calrinex.dreamtrips_lite.models.sharedMemories.Attachments
import com.calrinex.dreamtrips_lite.models.sharedMemories.UpdateVideoRequest
import com.calrinex.dreamtrips_lite.network.feedsAPI.FeedsAPIService
import com.calrinex.dreamtrips_lite.utils.NetworkUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class PostUpdateFeedVideoHandler(
    private val token: String,
    private val body: UpdateVideoRequest
) {
    fun execute(): Observable<Attachments> {
        return FeedsAPIService.feedsAPI.updateVideo(
            accept = "application/com.dreamtrips.api+json;version=2",
            sharedToken = token,
            appVersion = "2.2.0",
            appPlatform = NetworkUtils().getDtAppPlatform(),
            body = body
        ).flatMap { response ->
            when {
                // Both conditions are needed here. A 200 with no body skips the non-null assertion
                // and instead produces an IllegalStateException reading "200 is not valid."
                response.code() == 200 && response.body() != null -> {
                    return@flatMap Observable.just(response.body()!!)
                }
                else -> {
                    return@flatMap Observable.error<Attachments>(IllegalStateException("${response.code()} is not valid."))
                }
            }

        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }
}
