/*
 * Sends an ExchangeRequestBody to the currency exchange API with a shared token and emits the
 * ExchangeResponse on the Android main thread, having run the call on the io scheduler.
 */
package com.calrinex.dreamtrips_lite.network.handlers

import com.calrinex.dreamtrips_lite.models.dtl.ExchangeRequestBody
import com.calrinex.dreamtrips_lite.models.dtl.ExchangeResponse
import com.calrinex.dreamtrips_lite.network.merchantAPI.ExchangeAPIService
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class GetExchangeHandler(private val token: String, private val body: ExchangeRequestBody) {

    fun execute(): Observable<ExchangeResponse>{
        return ExchangeAPIService.exchangeAPI.exchangeCurrency(
            contentType = "application/json",
            accept = "application/com.dreamtrips.api+json;version=2",
            sharedToken = token,
            body = body
        ).flatMap {
            // Success means exactly status 200 plus a non-null body; every other outcome,
            // including a 200 with no body, becomes an IllegalStateException naming the code.
            if (it.code() == 200 && it.body() != null) {
                Observable.just(it.body()!!)
            } else {
                Observable.error(IllegalStateException("${it.code()} is not valid."))
            }
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

}
