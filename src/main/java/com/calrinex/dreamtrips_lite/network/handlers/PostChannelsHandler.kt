/*
 * Posts a chat message to the chat history endpoint and emits the HTTP status code of the reply,
 * subscribing on the io scheduler and observing on the main thread.
 */
package com.calrinex.dreamtrips_lite.network.handlers

import com.calrinex.dreamtrips_lite.models.chat.ChatMessage
import com.calrinex.dreamtrips_lite.network.chatAPI.ChatAPIService
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class PostChannelsHandler(private val body: ChatMessage, private val wvToken: String) {

    /**
     * Error statuses are not turned into errors here, so a 400 arrives as the value 400. wvToken
     * gets the "Bearer " prefix added below.
     */
    fun execute(): Observable<Int> {
        return ChatAPIService.chatAPI.postChatHistory(
            "application/json",
            "application/com.dreamtrips.api+json;version=2",
            "Bearer "+wvToken,
            body
        )
            .flatMap { response -> Observable.just(response.code()) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    }
}
