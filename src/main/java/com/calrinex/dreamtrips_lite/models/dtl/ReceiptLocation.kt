/*
 * Holds a single non-null string in ll, kept unparsed.
 */
package com.calrinex.dreamtrips_lite.models.dtl

data class ReceiptLocation (
      val ll: String
)
