/*
 * Carries a post's description text together with its list of attachments.
 */
package com.calrinex.dreamtrips_lite.models.sharedMemories

data class SocialPostRequest(
    val description: String,
    val attachments: List<Attachments>
)
