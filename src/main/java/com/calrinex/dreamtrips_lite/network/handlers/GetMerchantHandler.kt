/*
 * Requests a single Merchant by merchant_id from the merchant API, forwarding the token and the
 * fixed json headers.
 */
package com.calrinex.dreamtrips_lite.network.handlers

import com.calrinex.dreamtrips_lite.models.dtl.Merchant
import com.calrinex.dreamtrips_lite.network.merchantAPI.MerchantAPIService
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class GetMerchantHandler(
    private val token:String,
    private val merchant_id:String
) {
    /**
     * Nothing is sent until subscription. The call then runs on the io scheduler, and its one
     * Merchant or its error is delivered on the Android main thread.
     */
    fun execute(): Observable<Merchant> {
        return MerchantAPIService.merchantAPI.getMerchant(
            "application/json",
            "application/com.dreamtrips.api+json;version=2",
            token, merchant_id,
        ).flatMap { value ->
            if (value.code() == 200 && value.body() != null)
                // The body was checked for null just above, so this !! holds.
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
