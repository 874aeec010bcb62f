/*
 * Loads one page of FeedPhoto items from the feeds API, passing perPage and page straight through
 * with the same fixed headers, token and NetworkUtils platform value as the single-feed request.
 * The call runs on the io scheduler and results are observed on the Android main thread.
 */
package com.calrinex.dreamtrips_lite.network.handlers

import com.calrinex.dreamtrips_lite.models.sharedMemories.FeedPhoto
import com.calrinex.dreamtrips_lite.network.feedsAPI.FeedsAPIService
import com.calrinex.dreamtrips_lite.utils.NetworkUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import retrofit2.Response

class GetFeedsHandler(
    private val token: String,
    private val perPage: Int,
    private val page: Int
) {
    fun execute(): Observable<List<FeedPhoto>> {
        return FeedsAPIService.feedsAPI.getFeeds(
            "application/json",
            "application/com.dreamtrips.api+json;version=2",
            token,
            "2.2.0",
            NetworkUtils().getDtAppPlatform(),
            perPage,
            page
        ).flatMap { value: Response<List<FeedPhoto>?> ->
            if (value.code() == 200 && value.body() != null)
                // The whole list is emitted as one item. An empty list with status 200 still
                // passes, while a null body or any other status ends in an error.
                Observable.just(value.body()!!)
            else Observable.error(
                IllegalStateException(
                    "${value.code()} is not valid."
                )
            )
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }
}
