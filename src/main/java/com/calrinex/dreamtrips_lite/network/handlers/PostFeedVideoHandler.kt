/*
 * Uploads an array of multipart video parts to the feeds upload service and turns the reply into
 * one emitted VideoUploadResponse or an error. The request is subscribed on the IO scheduler and
 * results are delivered on the Android main thread, so subscribers can update views directly.
 */
package com.calrinex.dreamtrips_lite.network.handlers

import com.calrinex.dreamtrips_lite.models.sharedMemories.VideoUploadResponse
import com.calrinex.dreamtrips_lite.network.feedsAPI.FeedsUploadVideoAPIService
import com.calrinex.dreamtrips_lite.utils.NetworkUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import okhttp3.MultipartBody

class PostFeedVideoHandler(
    private val locale: String,
    private val video: Array<MultipartBody.Part>
) {
    fun execute(): Observable<VideoUploadResponse> {
        return FeedsUploadVideoAPIService.feedsAPI.uploadVideo(
            accept = "application/json",
            appVersion = "2.2.0",
            appPlatform = NetworkUtils().getDtAppPlatform(),
            acceptLanguage = locale,
            body = video
        )
            .flatMap { response ->
                when {
                    // Only a 200 with a non-null body counts as success. Any other status, or a
                    // 200 with no body, goes to the error branch.
                    response.code() == 200 && response.body() != null -> {
                        return@flatMap Observable.just(response.body()!!)
                    }

                    else -> {
                        // The error text carries the code and the reason phrase. For example, a
                        // 413 with message Payload Too Large reads "413 is not valid.", then a
                        // blank line, then "MESSAGE: Payload Too Large".
                        return@flatMap Observable.error<VideoUploadResponse>(
                            IllegalStateException(
                                "${response.code()} is not valid.\n\nMESSAGE: ${response.message()}"
                            )
                        )
                    }
                }

            }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }
}
