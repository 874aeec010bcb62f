/*
 * Holds six non-null string fields describing one receipt file.
 */
package com.calrinex.dreamtrips_lite.models.dtl

data class ReceiptFile (
    val fieldname: String,
    val originalname: String,
    val encoding: String,
    val mimetype: String,
    val key: String,
    val location: String
)
