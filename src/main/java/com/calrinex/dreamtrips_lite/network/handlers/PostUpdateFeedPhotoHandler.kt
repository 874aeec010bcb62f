/*
 * Sends a FeedPhotoUpdateBody as JSON to the feeds photo update endpoint, using the shared token
 * and app platform headers, then turns the response into either the returned Item list or an
 * error. A new NetworkUtils is created on each call only to read the platform value.
 */
package com.calrinex.dreamtrips_lite.network.handlers

import com.calrinex.dreamtrips_lite.models.sharedMemories.FeedPhotoUpdateBody
import com.calrinex.dreamtrips_lite.models.sharedMemories.Item
import com.calrinex.dreamtrips_lite.network.feedsAPI.FeedsAPIService
import com.calrinex.dreamtrips_lite.utils.NetworkUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class PostUpdateFeedPhotoHandler(
    private val token: String,
    private val body: FeedPhotoUpdateBody
) {
    /**
     * Emits the server's list of items from a 200 response, on the main thread.
     */
    fun execute(): Observable<List<Item>> {
        return FeedsAPIService.feedsAPI.updatePhoto(
            contentType = "application/json",
            accept = "application/com.dreamtrips.api+json;version=2",
            sharedToken = token,
            appVersion = "2.2.0",
            appPlatform = NetworkUtils().getDtAppPlatform(),
            body = body
        ).flatMap { response ->
            when {
                // A 200 whose body is null falls to the error branch, so an empty list is emitted
                // only when the server actually sends one.
                response.code() == 200 && response.body() != null -> {
                    return@flatMap Observable.just(response.body()!!)
                }
                else -> {
                    return@flatMap Observable.error<List<Item>>(IllegalStateException("${response.code()} is not valid."))
                }
            }

        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }
}
