/*
 * Requests the deal feed with fixed accept, locale and platform headers and hands the whole
 * Retrofit Response to the subscriber on the main thread.
 */
package com.calrinex.dreamtrips_lite.network.handlers

import com.calrinex.dreamtrips_lite.models.dreamtrips.TheDeal
import com.calrinex.dreamtrips_lite.network.feedsAPI.FeedsAPIService
import com.calrinex.dreamtrips_lite.utils.NetworkUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import retrofit2.Response

class GetTheDealHandler(private val token: String) {

    /**
     * No status check is made, so a 401 or 500 still arrives through onNext. Callers must read
     * code() and body() themselves.
     */
    fun execute(): Observable<Response<TheDeal>> {
        return FeedsAPIService.feedsAPI
            .getTheDeal(
                "application/com.dreamtrips.api+json;version=2",
                token,
                "en-US",
                NetworkUtils().getDtAppPlatform(),
                "2.2.0"
            ).flatMap { Observable.just(it) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }
}
