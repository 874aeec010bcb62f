/*
 * Reads the device's last known location by choosing the most accurate cached fix among enabled
 * providers. Nothing here asks for a fresh fix, so the result may be old or null.
 * getCurrentLocation stores the LocationManager that getLocation relies on, then either reads a
 * fix or, with GPS off, offers to open location settings. Without fine or coarse permission,
 * getLocation requests fine permission and returns null; the answer reaches the Activity with
 * request code REQUEST_LOCATION.
 */
package com.calrinex.dreamtrips_lite.services

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.provider.Settings

import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat

import timber.log.Timber

/**
 * Permission is checked in getLocation before any getLastKnownLocation call, so the lint check is
 * silenced for the class.
 */
@SuppressLint("MissingPermission")
class LocationHelper {
    private var mLocationManager: LocationManager? = null

    /**
     * With GPS on, this returns the best cached fix or null. With GPS off, it shows the dialog and
     * returns null straight away. The YES handler only runs later.
     */
    fun getCurrentLocation(context: Context): Location? {
        mLocationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        var locationGPS: Location? = null
        if (mLocationManager?.isProviderEnabled(LocationManager.GPS_PROVIDER)!!) {
            return getLocation(context)
        } else {
            val builder = AlertDialog.Builder(context)
            builder.setMessage("Enable GPS")
                .setCancelable(false)
                .setPositiveButton("YES") {
                        _, _ ->
                    context.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
                    locationGPS = getLocation(context)
                            }
                .setNegativeButton("NO") {
                        dialog, _ ->  dialog.cancel() }
            val alertDialog = builder.create()
            alertDialog.show()
        }
        return locationGPS
    }

    private fun getLocation(context: Context): Location? {
        // Only enabled providers are listed, so a disabled provider's cached fix is never
        // considered.
        val providers = mLocationManager!!.getProviders(true)
        var bestLocation: Location? = null
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
            && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            // In this branch the context must be an Activity, otherwise the cast throws.
            ActivityCompat.requestPermissions(
                context as Activity,
                arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                REQUEST_LOCATION
            )
        } else {
            for (provider in providers) {
                val l = mLocationManager!!.getLastKnownLocation(provider)
                if (l == null) {
                    continue
                }
                // A lower accuracy value is a smaller radius in meters, so a 12 m fix replaces a
                // 40 m one.
                if (bestLocation == null || l.accuracy < bestLocation.accuracy) {
                    bestLocation = l
                    Timber.tag(TAG).v("L: LAT:${l.latitude} \t\t LONG:${l.longitude}")
                }
            }
        }
        return bestLocation
    }
    companion object {
        private const val REQUEST_LOCATION = 1
        val TAG = "DTLCall"
        /**
         * One shared instance, so mLocationManager is shared by every caller.
         */
        val instance = LocationHelper()
    }
}
