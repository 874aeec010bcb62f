/*
 * Pairs a quality label with the URI for that version.
 */
package com.calrinex.dreamtrips_lite.models.sharedMemories

data class Quality(
    val quality: String,
    val uri: String
)
