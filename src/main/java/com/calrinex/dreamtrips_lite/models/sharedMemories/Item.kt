/*
 * Holds one media entry with its user and like state; nullable fields such as duration, images and
 * qualities may be null.
 */
package com.calrinex.dreamtrips_lite.models.sharedMemories

data class Item(
    val id: String?,
    val uid: String,
    val upload_id: String?,
    val ratio: Double?,
    val duration: Int?,
    val thumbnail: String?,
    val images: Images?,
    val qualities: List<Quality>?,
    val liked: Boolean,
    val likes_count: Int,
    val width: Int?,
    val height: Int?,
    val created_at: Boolean,
    val user: User
)
