/*
 * Fetches a list of Merchant from the merchant API for the given token and ll, with the other
 * query values fixed in code instead of taken from the caller.
 */
package com.calrinex.dreamtrips_lite.network.handlers

import com.calrinex.dreamtrips_lite.models.dtl.Merchant
import com.calrinex.dreamtrips_lite.network.merchantAPI.MerchantAPIService
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class GetMerchantsHandler(
    private val token: String,
    private val ll:String
) {
    fun execute(): Observable<List<Merchant>> {
        // The literals 0, 20 and 80.04 go out on every call. A non-200 status or a missing body
        // becomes an IllegalStateException.
        return MerchantAPIService.merchantAPI.getMerchants(
            "application/json",
            "application/com.dreamtrips.api+json;version=2",
            token, ll, 0,20, 80.04
        ).flatMap { value ->
            if (value.code() == 200 && value.body() != null) Observable.just(value.body()!!)
            else Observable.error(
                IllegalStateException(
                    "${value.code()} is not valid."
                )
            )
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }
}
