/*
 * Wraps one non-null File, whose location is the only field that is never null.
 */
package com.calrinex.dreamtrips_lite.models.sharedMemories

data class FeedPhotoResponse(
    val file: File
)
