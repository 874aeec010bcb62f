/*
 * Retrieves the support cases for the holder of the given access token as a list. The body is
 * emitted once on the main thread, after the request is subscribed on the io scheduler.
 */
package com.calrinex.dreamtrips_lite.network.handlers

import com.calrinex.dreamtrips_lite.models.azure.SupportCaseResponse
import com.calrinex.dreamtrips_lite.network.azureAPI.SFSupportCaseAPIService
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.ArrayList

class GetSupportCasesHandler(private val rtpAccessToken: String) {

    fun execute(): Observable<ArrayList<SupportCaseResponse>> {
        return SFSupportCaseAPIService.supportCaseApi
            .getSupportCases("application/json", rtpAccessToken)
            .flatMap { response ->
                if (response.code() == 200 && response.body() != null) {
                    // The !! is guarded by the null check in the condition above.
                    Observable.just(response.body()!!)
                } else {
                    // Non-200 replies pass no body to the subscriber, and only the code survives
                    // in the exception text, e.g. "401 is not valid".
                    Observable.error(IllegalStateException("${response.code()} is not valid"))
                }
            }.
            subscribeOn(Schedulers.io()).
            observeOn(AndroidSchedulers.mainThread())
    }
}
