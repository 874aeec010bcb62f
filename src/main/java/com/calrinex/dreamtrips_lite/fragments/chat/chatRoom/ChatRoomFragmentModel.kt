/*
 * Does the chat room's data work: REST calls through handler classes, local message storage in
 * DreamTripsDB, and live traffic through a ChatService. The ChatService is given insertMessage as
 * its callback, so any message it delivers is written to the local message table. observeMessages
 * exposes that table as a stream. Network results go back to the presenter through its handle...
 * methods, and failures are logged with Timber. setUpModel must run before any message is
 * inserted, because insertMessage dereferences the stored context with !!.
 */
package com.calrinex.dreamtrips_lite.fragments.chat.chatRoom

import android.content.Context

import com.calrinex.dreamtrips_lite.db.DreamTripsDB
import com.calrinex.dreamtrips_lite.models.chat.Channel
import com.calrinex.dreamtrips_lite.models.chat.ChatMessage
import com.calrinex.dreamtrips_lite.models.chat.ChatUserMessage
import com.calrinex.dreamtrips_lite.models.chat.ConnectionStatusRequest
import com.calrinex.dreamtrips_lite.models.chat.toChatMessage
import com.calrinex.dreamtrips_lite.network.handlers.GetChannelUsersHandler
import com.calrinex.dreamtrips_lite.network.handlers.GetChatRoomHistoryHandler
import com.calrinex.dreamtrips_lite.network.handlers.PostChannelConnectionStatusHandler
import com.calrinex.dreamtrips_lite.network.handlers.PostChannelsHandler
import com.calrinex.dreamtrips_lite.services.ChatService

import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

import java.time.Instant

import timber.log.Timber

class ChatRoomFragmentModel(private var chatRoomFragmentPresenter: ChatRoomFragmentContract.Presenter): ChatRoomFragmentContract.Model{
    /**
     * Null until setUpModel is called. insertMessage needs it to reach the database.
     */
    private var context: Context? = null
    /**
     * Passes insertMessage as a function reference, so messages from the chat service end up in
     * the same table that observeMessages reads.
     */
    private val chatManager = ChatService(::insertMessage)

    companion object {
        private const val TAG = "ChatR"
    }

    override fun setUpModel(context: Context) {
        this.context = context
    }

    override fun observeMessages(channelUid: String, context: Context) = DreamTripsDB.getDb(context).messageDao().getMessages(channelUid)

    /**
     * Moves to the io scheduler before mapping and inserting, so the conversion and the database
     * write run off the caller's thread. The subscription is fire-and-forget, and the caller gets
     * no result.
     */
    private fun insertMessage(message: ChatUserMessage) {
        Single.just(message)
            .observeOn(Schedulers.io())
            .map { it.toChatMessage() }
            .doOnSuccess {message ->
                val dao = DreamTripsDB.getDb(context!!).messageDao()
                dao.insertMessage(message)
            }
            .subscribe()
    }

    override fun getChatRoomHistory(wvToken: String, channel: Channel, context: Context) {
        val channelUid: String = channel.channelUid
        // The try only covers exceptions thrown while building or subscribing. Errors emitted by
        // the stream are logged and passed to handleError.
        try {
            GetChatRoomHistoryHandler(
                channelUid,
                wvToken, context
            ).execute()
                .subscribe({
                    // Passes no data. The presenter only tells the view to populate the history.
                    chatRoomFragmentPresenter.handleChatRoomHistoryResponse()
                }, {
                    Timber.tag(TAG).e(it)
                    chatRoomFragmentPresenter.handleError(it)
                })
        } catch(e: Exception) {
            Timber.tag(TAG).v(e,"Failed Getting ChatRoom History: e: ${e.message}")
            chatRoomFragmentPresenter.handleError(e)
        }
    }
    /**
     * On failure the presenter still gets handleChannelUsersResponse, with an empty list. The view
     * sees the same callback it would get for a channel with no users.
     */
    override fun updateChannelUserList(wvToken: String, channelUid: String) {
        GetChannelUsersHandler(channelUid, wvToken)
            .execute()
            .subscribe({
                chatRoomFragmentPresenter.handleChannelUsersResponse(it)
            }, { e ->
                Timber.tag(TAG).e(e)
                chatRoomFragmentPresenter.handleChannelUsersResponse(emptyList())
            })
    }
    override fun updateChatHistory(wvToken: String, message: ChatUserMessage) {
        // Builds the request body from the outgoing message, stamped with the current time. The
        // text is force-unwrapped, so a null message throws here, before any request is made.
        val chatMessage = ChatMessage(
            message.message!!,
            1,
            Instant.now(),
            message.user.userUid,
            message.channelUid
        )
        PostChannelsHandler(
            chatMessage,
            wvToken
        ).execute()
            .subscribe({
                // Only a 2xx reply stores the message locally and also pushes it through the chat
                // service. For example, 201 inserts, sends and reports true, while 404 does
                // neither and reports false.
                if(it in 200..299) {
                    insertMessage(message)
                    sendMessage(message)
                }
                // Uses the same 2xx test as the success flag. If the request itself fails, it is
                // logged and the presenter is told the send failed.
                chatRoomFragmentPresenter.handleUpdateChatHistoryResponse(it in 200..299)
            }, {
                Timber.tag(TAG).e(it)
                chatRoomFragmentPresenter.handleUpdateChatHistoryResponse(false)
            })
    }

    /**
     * Replaces the presenter given to the constructor, and all later callbacks go to this one.
     */
    override fun setPresenter(presenter: ChatRoomFragmentContract.Presenter) {
        this.chatRoomFragmentPresenter = presenter
    }

    override fun startListening(wvToken: String, userUid: String, channelUid: String): Completable {
        // Posts the connected status at once, on its own subscription, whether or not the caller
        // ever subscribes to the returned Completable.
        changeStatus(wvToken,userUid,channelUid,true)
       return chatManager.startListening(userUid,channelUid)
    }

    override fun stopListening(wvToken: String, userName: String, userUid: String, channelUid: String): Completable {
        // Posts the disconnected status at once. The chat service is then told by userName, while
        // the status request uses userUid.
        changeStatus(wvToken,userUid,channelUid,false)
        return chatManager.stopListening(userName, channelUid)
    }

    override fun joinRoom(userId: String, userName: String, channelUid: String) = chatManager.joinRoom(userId,userName,channelUid)

    override fun sendMessage(chatMessage: ChatUserMessage) = chatManager.sendMessage(chatMessage)
    override fun checkConnectionStatus() {
        chatManager.checkConnectionStatus()
    }
    /**
     * Fire-and-forget. The outcome is only logged, and the presenter is never told whether the
     * status change succeeded.
     */
    private fun changeStatus(wvToken: String, userUid: String, channelUid: String, isConnected: Boolean) {
        PostChannelConnectionStatusHandler(
            ConnectionStatusRequest(
                userUid,
                channelUid,
                isConnected
            ),
            wvToken
        ).execute()
            .subscribe({
                Timber.tag(TAG).v("Connection Status Changed to: $isConnected")
            }, {
                Timber.tag(TAG).e(it)
            })
    }


}
