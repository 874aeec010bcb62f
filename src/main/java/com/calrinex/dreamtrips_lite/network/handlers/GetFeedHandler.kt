/*
 * Fetches one FeedPhoto for the given uid from the feeds API, sending fixed accept and version
 * headers, the token and the platform value from NetworkUtils. The call runs on the io scheduler
 * and its result arrives on the Android main thread.
 */
package com.calrinex.dreamtrips_lite.network.handlers

import com.calrinex.dreamtrips_lite.models.sharedMemories.FeedPhoto
import com.calrinex.dreamtrips_lite.network.feedsAPI.FeedsAPIService
import com.calrinex.dreamtrips_lite.utils.NetworkUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import retrofit2.Response

class GetFeedHandler(
    private val token: String,
    private val uid: String
) {
    fun execute(): Observable<FeedPhoto> {
        return FeedsAPIService.feedsAPI.getFeed(
            "application/json",
            "application/com.dreamtrips.api+json;version=2",
            token,
            "2.2.0",
            NetworkUtils().getDtAppPlatform(),
            uid
        ).flatMap { value: Response<FeedPhoto?> ->
            if (value.code() == 200 && value.body() != null)
                // Only a 200 with a body reaches this line, so the !! cannot throw. Any other
                // code, even 204, becomes an IllegalStateException such as "204 is not valid."
                Observable.just(value.body()!!)
            else Observable.error(
                IllegalStateException(
                    "${value.code()} is not valid."
                )
            )
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }
}
