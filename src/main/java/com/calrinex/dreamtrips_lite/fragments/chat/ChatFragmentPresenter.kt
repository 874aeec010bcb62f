/*
 * Relays between the chat View and a ChatFragmentModel that it creates itself, passing itself in
 * as that Model's Presenter. Fetch requests go straight to the Model. Each result callback is
 * forwarded unchanged to the matching View method, and dispose clears the Model's subscriptions.
 */
package com.calrinex.dreamtrips_lite.fragments.chat

import android.content.Context
import com.calrinex.dreamtrips_lite.models.chat.Channel

class ChatFragmentPresenter(private val chatFragmentView: ChatFragmentContract.View) :
    ChatFragmentContract.Presenter {

    private var context: Context? = null
    private val chatFragmentModel: ChatFragmentModel

    init {
        this.chatFragmentModel = ChatFragmentModel(this)
    }

    override fun setUpPresenter(context: Context) {
        this.context = context
        chatFragmentModel.setUpModel(context)
    }

    override fun getChatRooms(context: Context) {
        chatFragmentModel.getChatRooms(context)
    }

    override fun handleChatRoomsResponse(chatRooms: List<Channel>) {
        chatFragmentView.populateRecyclerView(chatRooms)
    }

    override fun handleEmptyResponse() {
        chatFragmentView.handleEmptyResponse()
    }

    override fun handleLogout() {
        chatFragmentView.handleLogout()
    }

    override fun handleError(e: Any) {
        chatFragmentView.handleError(e)
    }

    override fun dispose() {
        // clear cancels pending calls but leaves the container usable, so getChatRooms can be
        // called again afterwards.
        chatFragmentModel.disposables.clear()
    }
}
