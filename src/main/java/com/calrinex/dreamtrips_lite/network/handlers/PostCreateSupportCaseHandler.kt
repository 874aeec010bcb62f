/*
 * Submits a support case built by the caller and emits the created case from the response body.
 * Only a 200 with a body counts as success, and only that case is logged. Other replies become
 * errors. The request is subscribed on the io scheduler and observed on the main thread.
 */
package com.calrinex.dreamtrips_lite.network.handlers

import com.calrinex.dreamtrips_lite.models.azure.SupportCreateCaseRequest
import com.calrinex.dreamtrips_lite.models.azure.SupportCreateCaseResponse
import com.calrinex.dreamtrips_lite.network.azureAPI.SFSupportCaseAPIService
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

class PostCreateSupportCaseHandler(
    private val rtpAccessToken: String,
    private val caseObj: SupportCreateCaseRequest
) {

    fun execute(): Observable<SupportCreateCaseResponse> {
        return SFSupportCaseAPIService.supportCaseApi
            .postSupportCase("application/json", rtpAccessToken, caseObj)
            .flatMap { response ->
                if (response.code() == 200 && response.body() != null) {
                    // This runs inside flatMap, upstream of observeOn, so the verbose log is
                    // written before the hop to the main thread.
                    Timber.tag("SalesForce").v("SalesForce Handler Success")
                    Observable.just(response.body()!!)
                } else {
                    // Any other status, e.g. 400, yields IllegalStateException("400 is not valid")
                    // and writes no log.
                    Observable.error(IllegalStateException("${response.code()} is not valid"))
                }
            }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }
}
