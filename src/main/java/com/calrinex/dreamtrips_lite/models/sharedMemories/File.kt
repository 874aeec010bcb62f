/*
 * Describes a file by six strings; only location is non-null, while fieldname, originalname,
 * encoding, mimetype and key may be null.
 */
package com.calrinex.dreamtrips_lite.models.sharedMemories

data class File(
    val fieldname: String?,
    val originalname: String?,
    val encoding: String?,
    val mimetype: String?,
    val key: String?,
    val location: String
)
