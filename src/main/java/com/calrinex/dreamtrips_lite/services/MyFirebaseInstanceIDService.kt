/*
 * Logs each new messaging registration token under the "previewPN" tag and does nothing else with
 * it.
 */
package com.calrinex.dreamtrips_lite.services

import android.util.Log

import com.google.firebase.messaging.FirebaseMessagingService

class MyFirebaseInstanceIDService : FirebaseMessagingService() {
    override fun onNewToken(token: String) {
        val refreshedToken = token
        Log.v("previewPN", "Refreshed token: $refreshedToken")
    }
}
