/*
 * Immutable record tying a user and a channel id to a connection flag.
 */
package com.calrinex.dreamtrips_lite.models.chat

data class UserChannel(val userName: String?, val userUid: String, val channelUid: String, val isConnected: Boolean)
