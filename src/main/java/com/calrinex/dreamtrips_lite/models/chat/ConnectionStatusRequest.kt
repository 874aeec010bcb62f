/*
 * Reports whether a user is connected to a given channel.
 */
package com.calrinex.dreamtrips_lite.models.chat

data class ConnectionStatusRequest(
    val userUid: String,
    val channelUid: String,
    val isConnected: Boolean
)
