/*
 * Loads support case types as a string-to-string map for one language, authorized with the given
 * access token. Replies other than 200 become errors, and the call is subscribed on the io
 * scheduler and observed on the main thread.
 */
package com.calrinex.dreamtrips_lite.network.handlers

import com.calrinex.dreamtrips_lite.network.azureAPI.SFSupportCaseAPIService
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class GetSupportCaseTypesHandler(private val rtpAccessToken: String, private val language: String) {

    fun execute(): Observable<HashMap<String, String>> {
        return SFSupportCaseAPIService.supportCaseApi
            .getSupportCaseTypes("application/json", rtpAccessToken, language)
            .flatMap { response ->
                if (response.code() == 200 && response.body() != null) {
                    Observable.just(response.body()!!)
                } else {
                    // Any other status, or a 200 with no body, reaches onError with only the code
                    // kept in the message, e.g. "500 is not valid".
                    Observable.error(IllegalStateException("${response.code()} is not valid"))
                }
            }.
            subscribeOn(Schedulers.io()).
            observeOn(AndroidSchedulers.mainThread())
    }
}
