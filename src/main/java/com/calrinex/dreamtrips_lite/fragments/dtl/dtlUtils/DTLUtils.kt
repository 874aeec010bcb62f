package com.calrinex.dreamtrips_lite.fragments.dtl.dtlUtils

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.net.Uri

import androidx.core.app.ActivityCompat

import com.calrinex.dreamtrips_lite.R
import com.calrinex.dreamtrips_lite.models.dtl.DTLFilter
import com.calrinex.dreamtrips_lite.models.dtl.Merchant
import com.calrinex.dreamtrips_lite.utils.convertIntoMiles
import com.calrinex.dreamtrips_lite.utils.htmlFormat
import com.calrinex.dreamtrips_lite.utils.removeTrailingZero
import com.calrinex.dreamtrips_lite.utils.round
import com.calrinex.dreamtrips_lite.utils.DateUtils
import com.calrinex.dreamtrips_lite.utils.PreferenceUtils

object DTLUtils {
    const val BAR = "bar"
    const val RESTAURANT = "restaurant"
    const val SPA = "spa"
    const val SEARCH_LIMIT = 20
    const val MAP_ANIMATION_DURATION = 400
    const val RADIUS = 1.608
    const val POINTS = "points"
    const val MAX_RECEIPT_AMOUNT = 400
    val dtlFilterSample = DTLFilter(1,
        5,
        SEARCH_LIMIT,
        0,
        "32.700000,-96.700000",
        80.4,
        null,
        null,
        1, 5, 5)

    /**Format a merchant's address
     * @param m The merchant
     * @param multiLine formats the address with a new line or a white space between fields of an address
     * @return A String
     */
    fun getAddress(m: Merchant, multiLine: Boolean): String {
        return "${m.address1 ?: ""} " +
                "${m.address2 ?: ""}${if (multiLine) "\n" else " "}" +
                "${m.city ?: ""}, ${m.state ?: ""} ${m.zip ?: ""}"
    }

    /**Format the locale for a measurement
     * @param distance the measurement of length that needs to be formatted
     * @return A String
     */
    fun locale(
        context: Context,
        distance: Double
    ): String {
        val distanceUnit = PreferenceUtils.getInstance(context).distanceUnit
        return if ((distanceUnit ?: "miles") == "miles") "${removeTrailingZero(convertIntoMiles(distance).round(1))} mi" else "${removeTrailingZero(distance.round(1))} km"
    }

    /**Measure the distance between two locations
     * @param from the starting point
     * @param to the final
     * @return A String
     */
    fun distance(
        context: Context,
        from: Location,
        to: Location
    ): String {
        return locale(context, from.distanceTo(to) / 1000.0)
    }

    /**Check a status of a merchant
     * @param m the merchant
     * @return A CharSequence
     */
    fun checkStatus(context: Context, m: Merchant?): CharSequence {
        if (m!!.operation_days.isNotEmpty()) {
            return when (
                if (m.operation_days[0].operation_hours.isNotEmpty()) {
                    DateUtils().dtlStatus(m)
                } else {
                    0
                }
            ) {
                1 -> {
                    htmlFormat("<font color=#2DAF69><b>${context.resources.getString(R.string.open)}</b></font>")
                }
                2 -> {
                    htmlFormat("<font color=red><b>${context.resources.getString(R.string.closed)}</b></font>")
                }
                else -> {
                    ""
                }
            }

        } else return ""

    }

    /**Format a price level
     * @param budget the number that indicates a price
     * @return A CharSequence
     */
    fun checkPrice(
        budget: Int
    ): CharSequence {
        return when (budget) {
            1 -> {
                htmlFormat("<font color=#2DAF69><b>$</b></font>$$$$")
            }
            2 -> {
                htmlFormat("<font color=#2DAF69><b>$$</b></font>$$$")
            }
            3 -> {
                htmlFormat("<font color=#2DAF69><b>$$$</b></font>$$")
            }
            4 -> {
                htmlFormat("<font color=#2DAF69><b>$$$$</b></font>$")
            }
            5 -> {
                htmlFormat("<font color=#2DAF69><b>$$$$$</b></font>")
            }

            else -> ""
        }
    }

    /**Open maps
     * @param startNavigate initiate navigation
     * @param context the context
     * @param m the merchant
     */
    fun openDirection(
        context: Context,
        m: Merchant,
        startNavigate: Boolean
    ) {
        val uri: String = if (startNavigate)
            "google.navigation:q=${m.coordinates.lat},${m.coordinates.lng}&avoid=tf"
        else
            "geo:${m.coordinates.lat},${m.coordinates.lng}?q=${Uri.encode(m.display_name)}"

        val mapIntent = Intent(Intent.ACTION_VIEW, Uri.parse(uri))
        mapIntent.setPackage("com.google.android.apps.maps")
        context.startActivity(mapIntent)
    }

    fun checkLocationPermissions(context: Context): Boolean {
        return ActivityCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
            && ActivityCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
    }
}
