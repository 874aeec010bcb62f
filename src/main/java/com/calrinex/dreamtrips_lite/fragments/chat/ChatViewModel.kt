/*
 * Keeps the chat channel last picked from the list; it is null until one is tapped.
 */
package com.calrinex.dreamtrips_lite.fragments.chat

import androidx.lifecycle.ViewModel
import com.calrinex.dreamtrips_lite.models.chat.Channel

class ChatViewModel : ViewModel() {

    var selectedChannel : Channel? = null
}
