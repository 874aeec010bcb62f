/*
 * Holds the user, device, locale and optional subscriptions for a hub registration request.
 */
package com.calrinex.dreamtrips_lite.models.azure

import com.google.gson.annotations.SerializedName

data class HubRegistrationRequest(
        @SerializedName("username") val userID: String,
        @SerializedName("platform") val platform: String = "fcm",
        @SerializedName("deviceId") val deviceId: String,
        var subscriptions: List<String>? = null,
        val locale: String)
