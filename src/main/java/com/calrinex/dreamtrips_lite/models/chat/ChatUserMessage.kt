/*
 * Nested form of a message that carries the whole ChatUser sender; toChatMessage flattens it, and
 * Gson converts sentDate through InstantSerializer.
 */
package com.calrinex.dreamtrips_lite.models.chat

import com.google.gson.annotations.JsonAdapter
import com.calrinex.dreamtrips_lite.utils.InstantSerializer
import java.time.Instant

data class ChatUserMessage(
    val message: String?,
    val messageType: Int,
    @JsonAdapter(InstantSerializer::class)
    val sentDate: Instant,
    val user: ChatUser,
    val channelUid: String
)
