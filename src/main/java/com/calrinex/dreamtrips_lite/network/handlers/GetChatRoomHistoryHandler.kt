/*
 * Fetches a channel's message history, stores it in the local database, and then hands the same
 * list to subscribers on the Android main thread. The database write sits before observeOn, so it
 * happens before the hop to the main thread.
 */
package com.calrinex.dreamtrips_lite.network.handlers

import android.content.Context
import com.calrinex.dreamtrips_lite.db.DreamTripsDB
import com.calrinex.dreamtrips_lite.models.chat.ChatUserMessage
import com.calrinex.dreamtrips_lite.models.chat.toChatMessage
import com.calrinex.dreamtrips_lite.network.chatAPI.ChatAPIService
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class GetChatRoomHistoryHandler(private val channelUId: String, private val wvToken: String, val context: Context) {

    fun execute(): Observable<List<ChatUserMessage>> {
        return ChatAPIService.chatAPI.getChatHistory(
            contentType = "application/json",
            accept = "application/com.dreamtrips.api+json;version=2",
            authorization = "Bearer $wvToken",
            channelUid = channelUId
        ).flatMap {
            // Non-200 or bodiless responses error out here, so doOnNext never runs and the
            // database is left unchanged.
            if (it.code() == 200 && it.body() != null) {
                Observable.just(it.body()!!)
            } else {
                Observable.error(IllegalStateException("${it.code()} is not valid"))
            }
        }.doOnNext {
            // Converts each message with toChatMessage and passes the result with channelUId to
            // setChannelMessages; an exception thrown here reaches subscribers as onError instead
            // of the list.
            DreamTripsDB.getDb(context).messageDao().setChannelMessages(channelUId, it.map{message -> message.toChatMessage()})
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }
}
