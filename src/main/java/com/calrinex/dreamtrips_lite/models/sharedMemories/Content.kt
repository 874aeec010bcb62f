/*
 * Pairs two nullable strings, assetId and assetStatus, so readers must handle either being null.
 */
package com.calrinex.dreamtrips_lite.models.sharedMemories

data class Content(
    val assetId: String?,
    val assetStatus: String?
)
