/*
 * Asks the feeds video upload API for the status of one uploaded asset, identified by ssoToken,
 * memberId and assetId, and emits the parsed status on the main thread after the call runs on the
 * io scheduler.
 */
package com.calrinex.dreamtrips_lite.network.handlers

import com.calrinex.dreamtrips_lite.models.sharedMemories.CheckStatusResponse
import com.calrinex.dreamtrips_lite.network.feedsAPI.FeedsUploadVideoAPIService
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class GetCheckStatusHandler(private val ssoToken: String, private val memberId: String, private val assetId: String) {

    fun execute(): Observable<CheckStatusResponse>{
        // Unlike the chat handlers, no contentType or bearer header is passed; the ssoToken goes
        // through as its own argument.
        return FeedsUploadVideoAPIService.feedsAPI.checkStatusVideo(
            accept = "application/com.dreamtrips.api+json;version=2",
            ssoToken = ssoToken,
            memberId = memberId,
            assetId = assetId
        ).flatMap {
            if(it.code() == 200 && it.body() != null){
                Observable.just(it.body()!!)
            }
            else{
                Observable.error(IllegalStateException("${it.code()} is not valid."))
            }
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }
}
