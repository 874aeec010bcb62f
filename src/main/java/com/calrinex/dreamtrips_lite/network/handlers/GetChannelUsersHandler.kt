/*
 * Fetches the users of one chat channel, sending wvToken as a bearer token, and emits the body of
 * a successful response on the Android main thread while the request is subscribed on the io
 * scheduler.
 */
package com.calrinex.dreamtrips_lite.network.handlers

import com.calrinex.dreamtrips_lite.models.chat.UserChannel
import com.calrinex.dreamtrips_lite.network.chatAPI.ChatAPIService
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class GetChannelUsersHandler(private val channelUid: String, private val wvToken: String){

    fun execute(): Observable<List<UserChannel>>{
        return ChatAPIService.chatAPI.getChannelUsers(
            contentType = "application/json",
            accept = "application/com.dreamtrips.api+json;version=2",
            authorization = "Bearer $wvToken",
            channelUid = channelUid
        ).flatMap {
            // Only exactly 200 with a body passes; a 204, for example, becomes an
            // IllegalStateException with the message "204 is not valid".
            if(it.code() == 200 && it.body() != null){
                Observable.just(it.body()!!)
            }else{
                Observable.error(IllegalStateException("${it.code()} is not valid"))
            }

        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

}
