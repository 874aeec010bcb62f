/*
 * Fetches one page of a user's feed photos, passing the paging values through to the API. It
 * returns the body list, or fails on any reply that is not 200. Network work is subscribed on the
 * io scheduler, and results arrive on the main thread.
 */
package com.calrinex.dreamtrips_lite.network.handlers

import com.calrinex.dreamtrips_lite.models.sharedMemories.FeedPhoto
import com.calrinex.dreamtrips_lite.network.feedsAPI.FeedsAPIService
import com.calrinex.dreamtrips_lite.utils.NetworkUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * perPage and page are forwarded without any range check, so zero or negative values reach the
 * server as given.
 */
class GetUserFeedsHandler(
    private val token: String,
    private val userDbId: String,
    private val perPage: Int,
    private val page: Int
    ) {

    fun execute(): Observable<List<FeedPhoto>> {
        return FeedsAPIService.feedsAPI
            .getUserFeeds(
                "application/json",
                "application/com.dreamtrips.api+json;version=2",
                token,
                "2.2.0",
                NetworkUtils().getDtAppPlatform(),
                userDbId, perPage, page
            ).flatMap { response ->
                if (response.code() == 200 && response.body() != null) {
                    Observable.just(response.body()!!)
                } else {
                    // An empty body on a 200 also ends here, so subscribers can tell it from a
                    // server error only by the code in the message.
                    Observable.error(IllegalStateException("${response.code()} is not valid."))
                }
            }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }
}
