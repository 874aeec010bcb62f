/*
 * Photo with origin URL, pixel size and optional title, tags and shot time.
 */
package com.calrinex.dreamtrips_lite.models.sharedMemories

data class Photos(
    val origin_url: String,
    val title: String?,
    val photo_tags: List<String>?,
    val width: Int,
    val height: Int,
    val shot_at: String?
)
