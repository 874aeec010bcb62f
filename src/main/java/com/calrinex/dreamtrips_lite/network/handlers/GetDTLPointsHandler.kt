/*
 * Posts a DTLPointsCallBody for one merchant to the merchant API, authenticated with a shared
 * token, and emits the resulting QRResponse on the main thread; the request itself is subscribed
 * on the io scheduler.
 */
package com.calrinex.dreamtrips_lite.network.handlers

import com.calrinex.dreamtrips_lite.models.dtl.DTLPointsCallBody
import com.calrinex.dreamtrips_lite.models.dtl.QRResponse
import com.calrinex.dreamtrips_lite.network.merchantAPI.MerchantAPIService
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class GetDTLPointsHandler(private val token: String, private val merchant_id: String, private val body: DTLPointsCallBody) {

    fun execute(): Observable<QRResponse>{
        return MerchantAPIService.merchantAPI.getPoints(
            contentType = "application/json",
            accept = "application/com.dreamtrips.api+json;version=2",
            sharedToken = token,
            merchant_id = merchant_id,
            body = body
        ).flatMap {
            // Anything but a 200 with a body, say a 400, ends the stream with
            // IllegalStateException("400 is not valid."), so subscribers must handle onError.
            if (it.code() == 200 && it.body() != null) {
                Observable.just(it.body()!!)
            } else {
                Observable.error(IllegalStateException("${it.code()} is not valid."))
            }
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }
}
