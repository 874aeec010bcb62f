/*
 * A notification tag name and description plus an opt-in flag, each read by Gson from its
 * annotated key.
 */
package com.calrinex.dreamtrips_lite.models.azure

import com.google.gson.annotations.SerializedName

data class NotificationTag(@SerializedName("tagName") val tagName: String?,
                           @SerializedName("tagDescription") val tagDescription: String?,
                           @SerializedName("optIn") val optIn: Boolean)
