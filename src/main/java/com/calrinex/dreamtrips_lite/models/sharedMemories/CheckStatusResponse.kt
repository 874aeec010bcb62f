/*
 * Groups an integer status, a message and a list of Content entries, each with nullable asset
 * fields.
 */
package com.calrinex.dreamtrips_lite.models.sharedMemories

data class CheckStatusResponse(
    val status: Int,
    val message: String,
    val content: List<Content>
)
