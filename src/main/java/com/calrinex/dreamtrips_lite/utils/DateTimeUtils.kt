package com.calrinex.dreamtrips_lite.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Date formatting for the trip filters and the trips request.
 */
object DateTimeUtils {

    /** ISO 8601 patterns; the trips request uses index 3 (yyyy-MM-dd). */
    fun getISO1DateFormats(): Array<String> = arrayOf(
        "yyyy-MM-dd'T'HH:mm:ss.SSSZ",
        "yyyy-MM-dd'T'HH:mm:ssZ",
        "yyyy-MM-dd'T'HH:mm:ss",
        "yyyy-MM-dd"
    )

    fun convertDateToString(date: Date?, format: String): String =
        if (date == null) "" else SimpleDateFormat(format, Locale.US).format(date)

    /** The date as the filter screen shows it, e.g. "Jun 1, 2025". */
    fun convertDateForFilters(date: Date?): String = convertDateToString(date, "MMM d, yyyy")
}
