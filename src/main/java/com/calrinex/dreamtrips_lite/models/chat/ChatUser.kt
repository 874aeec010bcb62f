/*
 * Chat participant with an integer userType; the companion lists three role names and codes 1–3.
 */
package com.calrinex.dreamtrips_lite.models.chat

data class ChatUser(val userName: String, val userUid: String, val userType: Int) {
    companion object {
        val HOST = "Host"
        val MEMBER = "Member"
        val GUEST = "Guest"
        val HOST_CODE = 1
        val MEMBER_CODE = 2
        val GUEST_CODE = 3
    }
}
