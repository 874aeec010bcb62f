/*
 * Describes a chat channel: its ID, name, user counts, host, and trip start and end, whose
 * Instants Gson converts through InstantSerializer.
 */
package com.calrinex.dreamtrips_lite.models.chat

import com.google.gson.annotations.JsonAdapter
import com.calrinex.dreamtrips_lite.utils.InstantSerializer
import java.time.Instant

data class Channel(
    val channelUid: String, val channelName: String, val totalUsers: Int,
    val connectedUsers: Int, @JsonAdapter(InstantSerializer::class)
    val tripStartDate: Instant, @JsonAdapter(InstantSerializer::class)
    val tripEndDate: Instant, val host: ChatUser
)
