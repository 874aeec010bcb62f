/*
 * Holds two required url strings and three optional ImageURL sizes, each of which may be null or
 * may hold a null url.
 */
package com.calrinex.dreamtrips_lite.models.sharedMemories

data class Images(
	val url: String,
	val origin_url: String,
	val original: ImageURL?,
	val medium: ImageURL?,
	val thumb: ImageURL?
)
