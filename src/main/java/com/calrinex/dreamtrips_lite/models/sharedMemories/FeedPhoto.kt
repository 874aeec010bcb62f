/*
 * Pairs a type string with an Item; isPhoto in FeedPhotoKt checks the type.
 */
package com.calrinex.dreamtrips_lite.models.sharedMemories

data class FeedPhoto(
	val type: String,
	val item: Item
)
