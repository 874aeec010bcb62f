/*
 * Retrofit description of the chat server's REST calls; ChatAPIService turns it into a working
 * instance, and each relative path here resolves under its chat base URL. Callers pass
 * Content-Type, Accept and Authorization on every call because the client adds no headers of its
 * own. Each result is an RxJava Observable that runs the request only when subscribed.
 */
package com.calrinex.dreamtrips_lite.network.chatAPI

import com.calrinex.dreamtrips_lite.models.chat.Channel
import com.calrinex.dreamtrips_lite.models.chat.ChatMessage
import com.calrinex.dreamtrips_lite.models.chat.ChatUser
import com.calrinex.dreamtrips_lite.models.chat.ChatUserMessage
import com.calrinex.dreamtrips_lite.models.chat.ConnectionStatusRequest
import com.calrinex.dreamtrips_lite.models.chat.UserChannel
import io.reactivex.Observable
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * The chat server: chat users, their channels (rooms), the users and messages of a channel, and
 * who is connected. Every call returns the raw Response, so error statuses arrive in onNext.
 */
interface ChatAPI {

    /**
     * Retrofit URL-encodes the userId before putting it in the path, so an id containing a slash
     * stays one path segment.
     */
    @GET("users/{userId}")
    fun getChatUser(
        @Header("Content-Type") contentType: String,
        @Header("Accept") accept: String,
        @Header("Authorization") authorization: String,
        @Path("userId") userId: String
    ): Observable<Response<ChatUser>>

    /**
     * Takes the same user id as getChatUser, and Gson reads the JSON array in the body into a list
     * of Channel.
     */
    @GET("users/{userId}/channels")
    fun getChannels(
        @Header("Content-Type") contentType: String,
        @Header("Accept") accept: String,
        @Header("Authorization") authorization: String,
        @Path("userId") userId: String
    ): Observable<Response<List<Channel>>>

    /**
     * This call takes a channel uid, not a user id, and each array element becomes one
     * UserChannel.
     */
    @GET("channels/{channelUid}/users")
    fun getChannelUsers(
        @Header("Content-Type") contentType: String,
        @Header("Accept") accept: String,
        @Header("Authorization") authorization: String,
        @Path("channelUid") channelUid: String
    ): Observable<Response<List<UserChannel>>>

    /**
     * The messages come back in the order the server sends them, since the request carries no
     * paging or sort parameters.
     */
    @GET("channels/{channelUid}/messages")
    fun getChatHistory(
        @Header("Content-Type") contentType: String,
        @Header("Accept") accept: String,
        @Header("Authorization") authorization: String,
        @Path("channelUid") channelUid: String
    ): Observable<Response<List<ChatUserMessage>>>

    /**
     * Response<Void> has no body to read, so the status code alone shows whether the message was
     * posted.
     */
    @POST("messages")
    fun postChatHistory(
        @Header("Content-Type") contentType: String,
        @Header("Accept") accept: String,
        @Header("Authorization") authorization: String,
        @Body body: ChatMessage
    ): Observable<Response<Void>>

    /**
     * Sends the connection status as the JSON body; as with postChatHistory, the result lies only
     * in the status code.
     */
    @POST("connections")
    fun postIsConnected(
        @Header("Content-Type") contentType: String,
        @Header("Accept") accept: String,
        @Header("Authorization") authorization: String,
        @Body body: ConnectionStatusRequest
    ): Observable<Response<Void>>
}
