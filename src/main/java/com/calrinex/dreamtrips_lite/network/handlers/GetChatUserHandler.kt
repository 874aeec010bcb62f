/*
 * Retrieves one chat user record with a bearer token and emits it on the main thread, failing with
 * IllegalStateException unless the status is exactly 200 and a body is present.
 */
package com.calrinex.dreamtrips_lite.network.handlers

import com.calrinex.dreamtrips_lite.models.chat.ChatUser
import com.calrinex.dreamtrips_lite.network.chatAPI.ChatAPIService
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class GetChatUserHandler(private val channelUId: String, private val wvToken: String) {

    fun execute(): Observable<ChatUser>{
        // The constructor's channelUId is sent as the userId argument of getChatUser.
        return ChatAPIService.chatAPI.getChatUser(
            contentType = "application/json",
            accept = "application/com.dreamtrips.api+json;version=2",
            authorization = "Bearer $wvToken",
            userId = channelUId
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
