/*
 * Uploads a receipt image as a single multipart part to the merchant receipt service and emits the
 * parsed ReceiptItem. The work runs on the IO scheduler, and results arrive on the Android main
 * thread.
 */
package com.calrinex.dreamtrips_lite.network.handlers

import com.calrinex.dreamtrips_lite.models.dtl.ReceiptItem
import com.calrinex.dreamtrips_lite.network.merchantAPI.MerchantReceiptAPIService
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import okhttp3.MultipartBody

class PostMerchantReceipt(
    private val token: String,
    private val image: MultipartBody.Part
) {
    fun execute(): Observable<ReceiptItem?> {
        return MerchantReceiptAPIService.merchantAPI.uploadReceipt(
            accept = "application/com.dreamtrips.api+json;version=2",
            sharedToken = token,
            image = image
        ).flatMap { response ->
            when {
                // A 200 without a body is treated as a failure, so subscribers never receive null
                // even though the return type is nullable.
                response.code() == 200 && response.body() != null -> {
                    return@flatMap Observable.just(response.body()!!)
                }
                else -> {
                    return@flatMap Observable.error<ReceiptItem>(IllegalStateException("${response.code()} is not valid."))
                }
            }

        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }
}
