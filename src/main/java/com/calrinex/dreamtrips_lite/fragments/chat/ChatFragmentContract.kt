/*
 * Defines the three roles of the chat-room list screen: the Model fetches data, the Presenter
 * relays it, and the View shows it. A request goes from the View to Presenter.getChatRooms and
 * then to the Model. Results, empty lists, logouts and errors come back through the Presenter's
 * handle methods to the matching View methods.
 */
package com.calrinex.dreamtrips_lite.fragments.chat

import android.content.Context
import com.calrinex.dreamtrips_lite.baseClasses.mvp.BaseModel
import com.calrinex.dreamtrips_lite.baseClasses.mvp.BasePresenter
import com.calrinex.dreamtrips_lite.baseClasses.mvp.BaseView
import com.calrinex.dreamtrips_lite.models.chat.Channel

interface ChatFragmentContract {

    interface Model : BaseModel<Presenter> {
        /**
         * onValid is run only when the stored token is confirmed valid; otherwise the Presenter is
         * told to log out or is given an error.
         */
        fun getIsSSOTokenValid(context: Context, onValid: () -> Unit)
        fun getChatRooms(context: Context)
    }

    interface Presenter : BasePresenter {
        fun getChatRooms(context: Context)
        fun handleChatRoomsResponse(chatRooms: List<Channel>)
        fun handleEmptyResponse()
        fun handleLogout()
        fun handleError(e: Any)
        /**
         * Cancels the calls still running, so no result reaches a view that is gone.
         */
        fun dispose()
    }

    interface View : BaseView<Presenter> {
        fun populateRecyclerView(chatRooms: List<Channel>)
        fun handleLogout()
        fun handleEmptyResponse()
        fun handleError(e: Any)
        fun showLoadingAnimation(bool: Boolean)
    }

}
