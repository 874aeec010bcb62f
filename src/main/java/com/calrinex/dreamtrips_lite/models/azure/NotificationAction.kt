/*
 * Numeric string codes for notification actions.
 */
package com.calrinex.dreamtrips_lite.models.azure

import com.google.gson.annotations.SerializedName

enum class NotificationAction {
    /**
     * Gson matches the JSON value against these strings, so "0" to "5" each pick the constant
     * below.
     */
    @SerializedName("0")
    SimpleMessage,
    @SerializedName("1")
    ExternalLink,
    @SerializedName("2")
    DeepLinkTrip,
    @SerializedName("3")
    DeepLinkProfile,
    @SerializedName("4")
    PaymentDeclined,
    @SerializedName("5")
    Other
}
