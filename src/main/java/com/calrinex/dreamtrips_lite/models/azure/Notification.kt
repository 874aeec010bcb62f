/*
 * Wraps an Fcm payload, which Gson reads from the JSON key fcm.
 */
package com.calrinex.dreamtrips_lite.models.azure

data class Notification(val fcm: Fcm)
