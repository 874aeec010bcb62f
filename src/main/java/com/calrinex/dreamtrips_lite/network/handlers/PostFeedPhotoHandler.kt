/*
 * Uploads one image as a multipart part to the feed upload API and emits the parsed response body.
 * The token, fixed version headers and platform string go with the part. Any non-200 reply or
 * empty body ends the stream with an error. Work is subscribed on the io scheduler and delivered
 * on the main thread.
 */
package com.calrinex.dreamtrips_lite.network.handlers

import com.calrinex.dreamtrips_lite.models.sharedMemories.FeedPhotoResponse
import com.calrinex.dreamtrips_lite.network.feedsAPI.FeedsUploadAPIService
import com.calrinex.dreamtrips_lite.utils.NetworkUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import okhttp3.MultipartBody

class PostFeedPhotoHandler(private val token: String, private val image: MultipartBody.Part) {

    /**
     * The image part is sent as given, so its form field name and media type come from whoever
     * built the MultipartBody.Part.
     */
    fun execute(): Observable<FeedPhotoResponse> {
        return FeedsUploadAPIService.feedsAPI
            .uploadPhoto(
                "application/com.dreamtrips.api+json;version=2",
                token, "2.2.0", NetworkUtils().getDtAppPlatform(),
                image
            ).flatMap { response ->
                if (response.code() == 200 && response.body() != null) {
                    Observable.just(response.body()!!)
                } else {
                    // Only the code is kept in the message, e.g. "413 is not valid.", and any
                    // server error body is dropped.
                    Observable.error(IllegalStateException("${response.code()} is not valid."))
                }
            }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }
}
