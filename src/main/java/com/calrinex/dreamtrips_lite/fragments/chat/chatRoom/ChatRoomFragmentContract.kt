/*
 * Defines the contract between the chat room's view, presenter and model. The view shows loading
 * state, history, channel users and errors. The presenter sits in the middle: most of its methods
 * pass straight through to a model method with the same name. The model reports results back
 * through the presenter's handle... methods and handleError, which the presenter hands on to the
 * view's matching methods. observeMessages, startListening, stopListening and joinRoom return Rx
 * streams for the caller to subscribe to, rather than answering through callbacks.
 */
package com.calrinex.dreamtrips_lite.fragments.chat.chatRoom

import android.content.Context

import com.calrinex.dreamtrips_lite.baseClasses.mvp.BaseModel
import com.calrinex.dreamtrips_lite.baseClasses.mvp.BasePresenter
import com.calrinex.dreamtrips_lite.baseClasses.mvp.BaseView
import com.calrinex.dreamtrips_lite.models.chat.Channel
import com.calrinex.dreamtrips_lite.models.chat.ChatMessage
import com.calrinex.dreamtrips_lite.models.chat.ChatUserMessage
import com.calrinex.dreamtrips_lite.models.chat.UserChannel

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

interface ChatRoomFragmentContract {
    interface View: BaseView<Presenter> {
        fun showLoadingAnimation(isLoading: Boolean)
        fun populateChatHistory()
        fun handleChannelUsersResponse(channelUsers: List<UserChannel>)
        fun handleUpdateChatHistoryResponse(success: Boolean)
        /**
         * Takes a nullable Any, while the presenter's handleError takes a non-null Any, so the
         * view must cope with a null error.
         */
        fun handleError(e: Any?)
        fun handleLogout()
    }

    interface Presenter: BasePresenter {
        fun handleError(e: Any)
        fun getChatRoomHistory(wvToken: String, channel: Channel, context: Context)
        /**
         * Carries no data. It only signals that the history request finished, and the view then
         * calls populateChatHistory.
         */
        fun handleChatRoomHistoryResponse()
        fun updateChatHistory(wvToken: String, message: ChatUserMessage)
        fun handleUpdateChatHistoryResponse(success: Boolean)
        fun observeMessages(channelUid: String, context: Context): Observable<List<ChatMessage>>
        fun startListening(wvToken: String, userUid: String, channelUid: String): Completable
        fun stopListening(wvToken: String, userName: String, userUid: String, channelUid: String): Completable
        fun joinRoom(userId: String, userName: String, channelUid: String): Single<Unit>
        fun sendMessage(chatMessage: ChatUserMessage)
        fun checkConnectionStatus()
        fun handleChannelUsersResponse(channelUsers: List<UserChannel>)
        /**
         * Maps to the model's updateChannelUserList; the result comes back through
         * handleChannelUsersResponse.
         */
        fun getChannelUserList(wvToken: String, channelUid: String)
    }

    interface Model: BaseModel<Presenter> {
        fun getChatRoomHistory(wvToken: String, channel: Channel, context: Context)
        fun updateChatHistory(wvToken: String, message: ChatUserMessage)
        fun observeMessages(channelUid: String, context: Context): Observable<List<ChatMessage>>
        fun startListening(wvToken: String, userUid: String, channelUid: String): Completable
        fun stopListening(wvToken: String, userName: String, userUid: String, channelUid: String): Completable
        fun joinRoom(userId: String, userName: String, channelUid: String): Single<Unit>
        fun sendMessage(chatMessage: ChatUserMessage)
        fun checkConnectionStatus()
        fun updateChannelUserList(wvToken: String, channelUid: String)
    }
}
