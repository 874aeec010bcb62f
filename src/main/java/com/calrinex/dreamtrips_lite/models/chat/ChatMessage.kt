package com.calrinex.dreamtrips_lite.models.chat

import androidx.room.Entity
import com.google.gson.annotations.JsonAdapter
import com.calrinex.dreamtrips_lite.db.DreamTripsDB
import com.calrinex.dreamtrips_lite.utils.InstantSerializer
import java.time.Instant

/**
 * Flat form of a message: the sender is only userUid, and userName defaults to null.
 * Stored in the Message table; one sender's message at one instant in a channel is one row.
 */
@Entity(tableName = DreamTripsDB.TABLE_MESSAGE, primaryKeys = ["channelUid", "userUid", "sentDate"])
data class ChatMessage(
    val message: String?,
    val messageType: Int,
    @JsonAdapter(InstantSerializer::class)
    val sentDate: Instant,
    val userUid: String,
    val channelUid: String,
    val userName: String? = null,
    @JsonAdapter(InstantSerializer::class)
    val createdAt: Instant = sentDate
)
