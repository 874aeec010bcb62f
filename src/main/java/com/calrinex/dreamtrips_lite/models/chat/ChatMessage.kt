package com.calrinex.dreamtrips_lite.models.chat

import com.google.gson.annotations.JsonAdapter
import com.calrinex.dreamtrips_lite.utils.InstantSerializer
import java.time.Instant

/**
 * Flat form of a message: the sender is only userUid, and userName defaults to null.
 */
data class ChatMessage(
    val message: String?,
    val messageType: Int,
    @JsonAdapter(InstantSerializer::class)
    val sentDate: Instant,
    val userUid: String,
    val channelUid: String,
    val userName: String? = null
)
