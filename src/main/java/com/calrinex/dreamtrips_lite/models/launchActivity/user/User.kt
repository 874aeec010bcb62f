package com.calrinex.dreamtrips_lite.models.launchActivity.user

import com.google.gson.annotations.SerializedName

/**
 * The member of a session. Also stored as JSON in the preferences and read back with a plain
 * Gson, so each field names its wire key.
 */
data class User(
    @SerializedName("id") val id: Int?,
    @SerializedName("username") val username: String?,
    @SerializedName("first_name") val firstName: String?,
    @SerializedName("last_name") val lastName: String?,
    @SerializedName("country_code") val countryCode: String?,
    @SerializedName("locale") val locale: String?,
    @SerializedName("subscription_level") val subscriptionLevel: String?,
    @SerializedName("enroll_date") val enrollDate: String?,
    @SerializedName("dream_trips_points") val dreamTripsPoints: Int?,
    @SerializedName("rovia_bucks") val roviaBucks: Double?,
    @SerializedName("avatar") val avatar: Avatar?,
    @SerializedName("background_photo_url") val backgroundPhotoUrl: String?,
    @SerializedName("subscriptions") val subscriptions: List<String>?
) {
    data class Avatar(@SerializedName("thumb") val thumb: String?)
}
