/*
 * Holds text and bitmap helpers. showTripPrice draws a price with its trailing fraction at half
 * size and raised to the top through TopRelativeSizeSpan. bitmapVector draws a drawable resource
 * into a Maps BitmapDescriptor.
 */
package com.calrinex.dreamtrips_lite.utils.ui

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.text.SpannableString
import android.text.Spanned
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory

private const val TOP_RELATIVE_SPAN_PROPORTION = 0.5f

fun TextView.showTripPrice(value: String) {
    val textDim = SpannableString(value)
    // Finds the last "." or "," and shrinks from there to the end. "$1,234.50" shrinks ".50". With
    // no separator, or one followed by a three-digit thousands group, nothing shrinks.
    val separator = value.lastIndexOfAny(listOf(".", ","), ignoreCase = false)
    // Example: "12.5" has its separator at 2 and one digit after it, so index is 2 and ".5"
    // shrinks. "1.234" gives index 5, equal to the length, so no span is set.
    val index = if (separator < 0 || value.substring(separator + 1).count { it.isDigit() } == 3) value.length else separator
    if (index < value.length) {
        textDim.setSpan(TopRelativeSizeSpan(TOP_RELATIVE_SPAN_PROPORTION), index, value.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
    setText(textDim, TextView.BufferType.SPANNABLE)
}

/**
 * The drawable must report a positive intrinsic size, which also sets the bitmap's dimensions.
 * setBounds comes first because a drawable only paints within its bounds.
 */
fun @receiver:DrawableRes Int.bitmapVector(context: Context): BitmapDescriptor {
    val drawable = ContextCompat.getDrawable(context, this)!!
    drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
    val bm = Bitmap.createBitmap(drawable.intrinsicWidth, drawable.intrinsicHeight, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bm)
    drawable.draw(canvas)
    return BitmapDescriptorFactory.fromBitmap(bm)
}
