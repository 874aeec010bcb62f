/*
 * Deletes one feed item of the given mediaType and uid through FeedsAPI. The HTTP result is
 * reduced to a status code or an error.
 */
package com.calrinex.dreamtrips_lite.network.handlers

import com.calrinex.dreamtrips_lite.network.feedsAPI.FeedsAPIService
import com.calrinex.dreamtrips_lite.utils.NetworkUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class DeleteFeedHandler(private val token: String, private val mediaType: String, private val uid: String) {

  /**
   * Success means exactly 204, and the emitted value is then always 204. A 200, for example, fails
   * with "200 is not valid.". The fixed JSON and versioned media-type strings and "2.2.0" are
   * passed on each call.
   */
  fun execute() : Observable<Int> {
    return FeedsAPIService
        .feedsAPI
        .deleteFeed(
            "application/json", "application/com.dreamtrips.api+json;version=2",
            token, "2.2.0",
            NetworkUtils().getDtAppPlatform(),
            mediaType, uid)
        .flatMap { if (it.code() == 204) Observable.just(it.code()) else Observable.error(IllegalStateException("${it.code()} is not valid.")) }
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
  }
}
