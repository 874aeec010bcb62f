package com.calrinex.dreamtrips_lite.models.dreamtrips

import com.calrinex.dreamtrips_lite.models.sharedMemories.Images

/**
 * An immutable deal record: equals, hashCode and copy all use its five constructor properties.
 */
data class TheDeal (
    val id:Int,
    val images: Images,
    val title: String,
    val target_type: String,
    val target_id: String
    )
