/*
 * Shared helpers: Rx side-effect and error-recovery operators, dp/sp/px conversions based on the
 * system display metrics, numeric string formatting, conversions from Location, Coordinates or
 * "lat,lng" strings to LatLng and Location, and mile/kilometre conversion.
 */
package com.calrinex.dreamtrips_lite.utils

import android.content.res.Resources
import android.location.Location
import android.text.Spanned
import android.util.DisplayMetrics
import androidx.core.text.HtmlCompat
import com.google.android.gms.maps.model.LatLng
import com.calrinex.dreamtrips_lite.models.dtl.Coordinates
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.Single

/**
 * Runs test on each emitted item as a side effect
 */
fun <T> Observable<T>.require(test: (T) -> Unit) = doOnNext(test)

fun <T> Single<T>.require(test: (T) -> Unit) = doOnSuccess(test)

fun <T> Flowable<T>.require(test: (T) -> Unit) = doOnNext(test)

/**
 * Results are Float; with density 2.0, 8.dpToPx() gives 16.0 and 16.pxToDp() gives 8.0.
 */
fun Int.dpToPx() = times(metrics.density)
fun Int.spToPx() = times(metrics.scaledDensity)
fun Int.pxToDp() = div(metrics.density)
fun Int.pxToSp() = div(metrics.scaledDensity)

fun removeTrailingZero(s: String): String {
    return if (s.indexOf(".") < 0) {
        s
    } else {
        // Only strings containing a dot are trimmed, so "100" stays intact; "12.500" becomes
        // "12.5", and "3.000" becomes "3." and then "3".
        s.replace("0*$".toRegex(), "").replace("\\.$".toRegex(), "")
    }
}


fun htmlFormat(text: String): Spanned =
    HtmlCompat.fromHtml(text, HtmlCompat.FROM_HTML_MODE_LEGACY)

fun Double.round(decimals: Int) = String.format("%." + decimals + "f", this)

fun Location.toLatLng() = LatLng(latitude, longitude)

fun Coordinates.toLatLng() = LatLng(lat.toDouble(), lng.toDouble())

/**
 * Splits at the first comma, so "40.7,-74.0" gives LatLng(40.7, -74.0). With no comma, both halves
 * are the whole string, and non-numeric parts throw NumberFormatException.
 */
fun String.toLatLng() = LatLng(substringBefore(",").toDouble(), substringAfter(",").toDouble())

fun Coordinates.toLocation(): Location = Location("dtl").apply {
    latitude = lat.toDouble()
    longitude = lng.toDouble()
}

fun String.toLocation() = Location("dtl").apply {
    latitude = substringBefore(",").toDouble()
    longitude = substringAfter(",").toDouble()
}

/**
 * Returns null both when func throws an Exception and when func itself returns null, so callers
 * cannot tell the two apart.
 */
fun <T> tryToRun(func: () -> T): T? =
    try {
        func.invoke()
    } catch (e: Exception) {
        null
    }

/**
 * Read fresh on every access from the system resources rather than from an activity's
 * configuration.
 */
private val metrics: DisplayMetrics
    get() = Resources.getSystem().displayMetrics

fun <T> Observable<T>.catchError(handler: (Throwable) -> Observable<T>): Observable<T> =
    onErrorResumeNext(handler)

/**
 * The handler sees the error, and then the stream completes normally with no further items instead
 * of failing.
 */
fun <T> Observable<T>.catchErrorJustComplete(handler: (Throwable) -> Unit): Observable<T> =
    catchError { e ->
        handler(e)
        Observable.empty()
    }

/**
 * returns distance in kilometer
 */
fun convertIntoKms(miles: Double): Double {
    // 10 miles gives 16.09 km; convertIntoMiles divides by the same factor, so it reverses this
    // conversion.
    return miles * 1.609
}

/**
 * returns distance in miles
 */
fun convertIntoMiles(km: Double): Double {
    return km / 1.609
}
