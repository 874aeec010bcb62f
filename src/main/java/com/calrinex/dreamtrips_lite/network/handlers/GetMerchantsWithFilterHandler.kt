/*
 * Queries the merchant API for ThinMerchants using ll, a radius and optional budget, paging,
 * search and filter values given by the caller. The nullable values are forwarded unchanged to
 * getMerchantsWithFilter, and the result is unwrapped and delivered on the Android main thread
 * like the other handlers.
 */
package com.calrinex.dreamtrips_lite.network.handlers

import com.calrinex.dreamtrips_lite.models.dtl.ThinMerchants
import com.calrinex.dreamtrips_lite.network.merchantAPI.MerchantAPIService
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class GetMerchantsWithFilterHandler(
    private val token: String,
    private val ll: String,
    private val budget_min: Int?,
    private val budget_max: Int?,
    private val limit: Int?,
    private val offset: Int?,
    private val radius:Double,
    private val search:String?,
    private val filter_attrib:String?
) {
    fun execute(): Observable<ThinMerchants> {
        // The argument order differs from the constructor: radius comes right after ll, and offset
        // comes before limit. Keep both lists aligned when editing.
        return MerchantAPIService.merchantAPI.getMerchantsWithFilter(
            "application/json",
            "application/com.dreamtrips.api+json;version=2",
            token, ll, radius, budget_min, budget_max, offset, limit, filter_attrib, search
        ).flatMap { value ->
            if (value.code() == 200 && value.body() != null)
                Observable.just(value.body()!!)
            else Observable.error(
                    IllegalStateException(
                        "${value.code()} is not valid."
                    )
                )
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }
}
