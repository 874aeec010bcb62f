/*
 * Loads the channel list for userId from the chat API with a bearer token, turning any status
 * other than 200, or a missing body, into an IllegalStateException; the request runs on the io
 * scheduler and results arrive on the main thread.
 */
package com.calrinex.dreamtrips_lite.network.handlers

import com.calrinex.dreamtrips_lite.models.chat.Channel
import com.calrinex.dreamtrips_lite.network.chatAPI.ChatAPIService
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class GetChannelsHandler(private val userId: String, private val wvToken: String) {

    fun execute(): Observable<List<Channel>> {
        return ChatAPIService.chatAPI.getChannels(
            contentType = "application/json",
            accept = "application/com.dreamtrips.api+json;version=2",
            authorization = "Bearer $wvToken",
            userId = userId
        ).flatMap {
            // body() is checked for null here before the !! on the next line reads it again.
            if(it.code() == 200 && it.body() != null){
                Observable.just(it.body()!!)
            }else{
                Observable.error(IllegalStateException("${it.code()} is not valid"))
            }

        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }
}
