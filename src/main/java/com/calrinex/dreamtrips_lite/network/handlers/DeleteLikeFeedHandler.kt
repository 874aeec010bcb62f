/*
 * Removes the current user's like from the feed item identified by uid and reports the outcome as
 * a status code.
 */
package com.calrinex.dreamtrips_lite.network.handlers

import com.calrinex.dreamtrips_lite.network.feedsAPI.FeedsAPIService
import com.calrinex.dreamtrips_lite.utils.NetworkUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class DeleteLikeFeedHandler(private val token: String, private val uid: String) {

  /**
   * Only a 204 passes, and it is emitted as 204. Any other code becomes an IllegalStateException.
   * The request runs on io and delivers on the Android main thread.
   */
  fun execute() : Observable<Int> {
    return FeedsAPIService
        .feedsAPI
        .dislikeFeed("application/json", "application/com.dreamtrips.api+json;version=2", token,
            "2.2.0",
            NetworkUtils().getDtAppPlatform(), uid)
        .flatMap { if (it.code() == 204) Observable.just(it.code()) else Observable.error(IllegalStateException("${it.code()} is not valid.")) }
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
  }
}
