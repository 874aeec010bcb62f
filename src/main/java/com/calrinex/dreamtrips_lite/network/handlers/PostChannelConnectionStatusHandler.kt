/*
 * Posts a connection status to the chat API and emits only the HTTP status code of the reply,
 * after subscribing on the io scheduler and observing on the main thread.
 */
package com.calrinex.dreamtrips_lite.network.handlers

import com.calrinex.dreamtrips_lite.models.chat.ConnectionStatusRequest
import com.calrinex.dreamtrips_lite.network.chatAPI.ChatAPIService
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * wvToken must be the bare token, because execute prepends "Bearer " itself.
 */
class PostChannelConnectionStatusHandler(private val body: ConnectionStatusRequest, private val wvToken: String) {

    /**
     * Every response code is emitted as a value, whether it signals success or not. Only transport
     * failures reach onError.
     */
    fun execute(): Observable<Int> {
        return ChatAPIService.chatAPI.postIsConnected(
            "application/json",
            "application/com.dreamtrips.api+json;version=2",
            "Bearer "+wvToken,
            body
        ).
            flatMap { response->
            Observable.just(response.code())
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    }
}
