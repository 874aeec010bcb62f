/*
 * Keeps the chat sender, the current channel and the channel list in an AndroidX ViewModel so they
 * survive configuration changes.
 */
package com.calrinex.dreamtrips_lite.fragments.chat.chatRoom

import androidx.lifecycle.ViewModel

import com.calrinex.dreamtrips_lite.models.chat.Channel
import com.calrinex.dreamtrips_lite.models.chat.ChatUser

class ChatRoomViewModel: ViewModel() {
    var sender: ChatUser? = null
    var channel: Channel? = null
    var chatRoomList: List<Channel> = ArrayList()
}
