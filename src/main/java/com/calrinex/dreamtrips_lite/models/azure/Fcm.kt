/*
 * Holds the FCM part of a push payload, with Gson reading each field from its hyphenated JSON key.
 */
package com.calrinex.dreamtrips_lite.models.azure

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable, so a key missing from the JSON leaves that value null.
 */
data class Fcm(@SerializedName("title-loc-key") val titleLocKey: String?,
               @SerializedName("title-loc-args") val titleLocArgs: List<String>?,
               @SerializedName("subtitle-loc-key") val subTitleLocKey: String?,
               @SerializedName("subtitle-loc-args") val subTitleLocArgs: List<String>?,
               @SerializedName("loc-key") val locKey: String?,
               @SerializedName("loc-args") val locArgs: List<String>?,
               val action: NotificationAction?,
               val extras: String?)
