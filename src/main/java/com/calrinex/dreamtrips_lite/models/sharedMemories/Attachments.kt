/*
 * Data class holding a single uid string, with value equality and copy generated.
 */
package com.calrinex.dreamtrips_lite.models.sharedMemories

data class Attachments(
    val uid: String
)
