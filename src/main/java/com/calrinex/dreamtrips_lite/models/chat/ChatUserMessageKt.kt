/*
 * Flattens a ChatUserMessage into a ChatMessage: the sender's userType is dropped and createdAt
 * defaults to sentDate.
 */
@file:JvmName("ChatUserMessageKt")

package com.calrinex.dreamtrips_lite.models.chat

fun ChatUserMessage.toChatMessage(): ChatMessage {
    return ChatMessage(
        this.message, this.messageType, this.sentDate,
        this.user.userUid, this.channelUid, this.user.userName
    )
}
