/*
 * Produces timestamp strings for the current time or for a number of hours back, parses and
 * formats the server's timestamp pattern in GMT, and decides whether a merchant is open at the
 * current local time. getCurrentTime and getHoursAgo both go through the Date extension
 * getStringTimeStampWithDate and then trim off the fractional seconds. dtlStatus uses dayOfWeek to
 * find today's entry among the merchant's operation days. The two extension functions are members
 * of the class, so callers need a DateUtils receiver in scope to use them.
 */
package com.calrinex.dreamtrips_lite.utils

import com.calrinex.dreamtrips_lite.models.dtl.Merchant
import java.text.ParseException
import java.text.SimpleDateFormat
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import timber.log.Timber

class DateUtils {

    private fun getDate() {
        val time = LocalDateTime.now()
        val dtf = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss.SSS")
        Timber.tag(TAG).v("DATE: ${time.format(dtf)}")
        Timber.tag(TAG).v("TODAY: ${time.dayOfWeek.toString().toLowerCase().capitalize()}")

        val j = DateTimeFormatter.ofPattern("HH:mm")
        Timber.tag(TAG).v("NOW H: ${time.format(j)}")
        val k = DateTimeFormatter.ofPattern("kk:mm")
        Timber.tag(TAG).v("NOW k: ${time.format(k)}")
    }

    /**
     * Formats now in GMT, then keeps everything up to the first "." and turns that "." into "Z",
     * so a formatted "...T14:05:09.123Z" becomes "...T14:05:09Z".
     */
    fun getCurrentTime(): String {
        val calendar = Calendar.getInstance()
        val date = calendar.time
        return date.getStringTimeStampWithDate()
                .replaceAfter(".", "", "")
                .replace(".", "Z")
    }

    /**
     * Subtracting from HOUR_OF_DAY lets Calendar roll back across midnight and month ends. The
     * result is trimmed to whole seconds in the same way as getCurrentTime.
     */
    fun getHoursAgo(hoursAgo: Int): String {
        val calendar = Calendar.getInstance()
        calendar.add(Calendar.HOUR_OF_DAY, -hoursAgo)
        val date = calendar.time
        return date.getStringTimeStampWithDate()
                .replaceAfter(".", "", "")
                .replace(".", "Z")
    }

    /**
     * Returns 1 when open, 2 when closed and 0 when today's hours are not found. It never returns
     * null, although the type allows it.
     */
    fun dtlStatus(merchant: Merchant): Int? {
        val current = Calendar.getInstance()

        var from = 0
        var to = 0

        // If several entries match today, the last one wins. Only the first operation_hours slot
        // of that day is read, and "09:30" becomes 930.
        for (day in merchant.operation_days) {
            // The comparison is against the long day name in the device's default locale, for
            // example "Monday" under an English locale.
            if (dayOfWeek() == day.day_of_week.capitalize()) {
                from = day.operation_hours[0]?.from!!.replace(":", "").toInt()
                to = day.operation_hours[0]?.to!!.replace(":", "").toInt()
            }
        }

        var result: Int? = 0

        // A zero bound is treated as "no hours", so an opening time of "00:00" also leads to 0.
        if (from != 0 && to != 0) {

            current.time = Date()
            // Builds an HHMM integer in the same form as from and to: 14:05 gives 1405.
            val hours = current[Calendar.HOUR_OF_DAY] * 100
            val minutes = current[Calendar.MINUTE]

            val now = hours + minutes

            result = if (to > from) {
                if (now in (from..to)) {
                    1
                } else {
                    2
                }
            } else {
                // opening hours that span midnight
                if (to < from && (now >= from || now <= to)) {
                    1
                } else {
                    2
                }
            }
        }

        return result
    }

    fun dayOfWeek(): String {
        return Calendar.getInstance().getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.getDefault()).capitalize()
    }

    /**
     * Reads the string as GMT using the same pattern that getStringTimeStampWithDate writes.
     */
    fun String.getDateWithServerTimeStamp(): Date? {
        val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault())
        format.timeZone = TimeZone.getTimeZone("GMT")
        var convertedDate: Date? = null
        try {
            convertedDate = format.parse(this)
        } catch (e: ParseException) {
            // unparseable input yields null
        }
        return convertedDate
    }

    fun Date.getStringTimeStampWithDate(): String {
        val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault())
        format.timeZone = TimeZone.getTimeZone("GMT")
        return format.format(this)
    }

    companion object {
        val TAG = "DateUtils"
    }
}
