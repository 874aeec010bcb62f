/*
 * Shrinks text by a proportion and shifts its baseline up so its top stays near the top of
 * full-size text. The shift uses the unscaled size, so it is computed before resizing.
 */
package com.calrinex.dreamtrips_lite.utils.ui

import android.text.TextPaint
import android.text.style.MetricAffectingSpan

internal class TopRelativeSizeSpan(private val mProportion: Float) : MetricAffectingSpan() {

    override fun updateDrawState(ds: TextPaint) {
        ds.baselineShift += ((mProportion - 1) * (ds.textSize - ds.descent())).toInt()
        ds.textSize *= mProportion
    }

    override fun updateMeasureState(ds: TextPaint) {
        updateDrawState(ds)
    }
}
