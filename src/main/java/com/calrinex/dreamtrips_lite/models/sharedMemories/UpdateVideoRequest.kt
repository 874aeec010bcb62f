/*
 * Wraps one non-null upload_id string, which Item holds as nullable.
 */
package com.calrinex.dreamtrips_lite.models.sharedMemories

data class UpdateVideoRequest(
    val upload_id: String
)
