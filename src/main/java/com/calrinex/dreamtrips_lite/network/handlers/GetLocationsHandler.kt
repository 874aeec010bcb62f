/*
 * Searches locations on the merchant API with the search text and token, and emits the returned
 * list of SearchLocationResponse as a single item.
 */
package com.calrinex.dreamtrips_lite.network.handlers

import com.calrinex.dreamtrips_lite.models.dtl.SearchLocationResponse
import com.calrinex.dreamtrips_lite.network.merchantAPI.MerchantAPIService
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class GetLocationsHandler(
    private val token:String,
    private val search:String
) {
    /**
     * Subscribing starts the request on the io scheduler, and onNext and onError then arrive on
     * the Android main thread.
     */
    fun execute(): Observable<List<SearchLocationResponse>> {
        return MerchantAPIService.merchantAPI.getLocations(
            "application/json",
            "application/com.dreamtrips.api+json;version=2",
            token, search,
        ).flatMap { value ->
            if (value.code() == 200 && value.body() != null)
                // Any status other than 200, or a 200 with no body, ends the stream with an
                // IllegalStateException naming the code.
                Observable.just(value.body()!!)
            else
                Observable.error(
                    IllegalStateException(
                        "${value.code()} is not valid."
                    )
                )
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }
}
