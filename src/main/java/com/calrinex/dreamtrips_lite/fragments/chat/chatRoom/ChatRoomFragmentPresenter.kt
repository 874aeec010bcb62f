/*
 * Relays calls between the chat room view and its model. Each request method passes to the model
 * unchanged, except that getChannelUserList becomes updateChannelUserList. Each handle... method
 * hands the model's result to the matching view method. The presenter creates its own model and
 * passes itself in, so the model's callbacks come back here. setUpPresenter must be called before
 * the model inserts messages, because that is the only place the context reaches the model.
 */
package com.calrinex.dreamtrips_lite.fragments.chat.chatRoom

import android.content.Context

import com.calrinex.dreamtrips_lite.models.chat.Channel
import com.calrinex.dreamtrips_lite.models.chat.ChatMessage
import com.calrinex.dreamtrips_lite.models.chat.ChatUserMessage
import com.calrinex.dreamtrips_lite.models.chat.UserChannel

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

class ChatRoomFragmentPresenter(private val chatRoomFragmentView: ChatRoomFragmentContract.View): ChatRoomFragmentContract.Presenter {
    private var context: Context? = null
    /**
     * Built with this as its presenter, so model callbacks reach this object. It is created before
     * setUpPresenter, so it has no context until that method runs.
     */
    private val chatRoomFragmentModel = ChatRoomFragmentModel(this)

    override fun setUpPresenter(context: Context) {
        this.context = context
        // Passing the context to the model is required. Without it, the model's insertMessage
        // fails on its !! when the chat service delivers a message.
        chatRoomFragmentModel.setUpModel(context)
    }

    /**
     * Widens to the view's nullable parameter. The error object is passed on unchanged.
     */
    override fun handleError(e: Any) {
        chatRoomFragmentView.handleError(e)
    }

    override fun getChatRoomHistory(wvToken: String, channel: Channel, context: Context) {
        chatRoomFragmentModel.getChatRoomHistory(wvToken, channel, context)
    }

    override fun handleChatRoomHistoryResponse() {
        chatRoomFragmentView.populateChatHistory()
    }

    override fun updateChatHistory(wvToken: String, message: ChatUserMessage) {
        chatRoomFragmentModel.updateChatHistory(wvToken, message)
    }

    override fun handleUpdateChatHistoryResponse(success: Boolean) {
        chatRoomFragmentView.handleUpdateChatHistoryResponse(success)
    }
    override fun observeMessages(channelUid: String, context: Context): Observable<List<ChatMessage>> {
        return chatRoomFragmentModel.observeMessages(channelUid, context)
    }

    override fun startListening(wvToken: String, userUid: String, channelUid: String): Completable {
        return chatRoomFragmentModel.startListening(wvToken,userUid,channelUid)
    }

    override fun stopListening(wvToken: String, userName: String, userUid: String, channelUid: String): Completable {
        return chatRoomFragmentModel.stopListening(wvToken,userName,userUid,channelUid)
    }

    override fun joinRoom(userId: String, userName: String, channelUid: String): Single<Unit> {
        return chatRoomFragmentModel.joinRoom(userId, userName, channelUid)
    }

    override fun sendMessage(chatMessage: ChatUserMessage) {
        chatRoomFragmentModel.sendMessage(chatMessage)
    }
    override fun checkConnectionStatus() {
        chatRoomFragmentModel.checkConnectionStatus()
    }
    override fun handleChannelUsersResponse(channelUsers: List<UserChannel>) {
        chatRoomFragmentView.handleChannelUsersResponse(channelUsers)
    }

    /**
     * The user list is not returned here. It arrives later through handleChannelUsersResponse, and
     * it is empty if the request fails.
     */
    override fun getChannelUserList(wvToken: String, channelUid: String) {
        chatRoomFragmentModel.updateChannelUserList(wvToken,channelUid)
    }

}
