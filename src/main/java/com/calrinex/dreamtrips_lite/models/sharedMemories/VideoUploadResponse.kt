/*
 * Wraps a single non-null Content value and has no other fields.
 */
package com.calrinex.dreamtrips_lite.models.sharedMemories

data class VideoUploadResponse(
    val content: Content
)
