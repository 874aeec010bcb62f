package com.calrinex.dreamtrips_lite.db

import androidx.room.TypeConverter

import com.calrinex.dreamtrips_lite.models.chat.ChatUser
import com.google.gson.Gson

/**
 * Converts between a ChatUser and its JSON text. Returns null if value is null.
 */
object DataConverter {
    @TypeConverter
    @JvmStatic
    fun toChatUser(json: String?): ChatUser? = if (json != null) Gson().fromJson(json, ChatUser::class.java) else null

    @TypeConverter
    @JvmStatic
    fun fromChatUser(user: ChatUser?): String? = if (user != null) Gson().toJson(user) else null
}
