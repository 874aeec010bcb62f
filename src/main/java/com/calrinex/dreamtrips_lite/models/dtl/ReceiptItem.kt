/*
 * Wraps exactly one non-null ReceiptFile in its file property.
 */
package com.calrinex.dreamtrips_lite.models.dtl

data class ReceiptItem (
    val file: ReceiptFile
)
