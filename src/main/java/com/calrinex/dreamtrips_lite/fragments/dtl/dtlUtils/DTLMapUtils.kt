/*
 * Helpers for merchant maps. They rank merchants by straight-line distance from a device location,
 * turn a vector resource into a bitmap marker icon, and build a small bounding box around a point.
 */
package com.calrinex.dreamtrips_lite.fragments.dtl.dtlUtils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.location.Location
import android.os.Bundle
import android.view.View

import androidx.core.content.ContextCompat

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.vision.barcode.Barcode
import com.calrinex.dreamtrips_lite.models.dtl.Coordinates
import com.calrinex.dreamtrips_lite.models.dtl.Merchant

import java.util.Collections

class DTLMapUtils(savedInstanceState: Bundle?, view: View, private val listener: DTLMapListener) {
    private var myMap: GoogleMap? = null

    fun sortDistance(
        list: List<Merchant>,
        location: Location
    ): List<Merchant> {
        // Writes the distance in metres into each merchant object, so the caller's merchants
        // change before the sort runs.
        list.forEach {
            it.distanceM = getDistance(it.coordinates, location)
        }
        // sorts the given list in place, nearest merchant first
        Collections.sort(list) { first, second -> first.distanceM.compareTo(second.distanceM) }
        // Returns the argument itself, now reordered; a list that is read-only at runtime makes
        // the sort throw UnsupportedOperationException.
        return list

    }

    private fun getDistance(
        coordinates: Coordinates,
        location: Location
    ): Double {
        val locationMerchant = Location("dtl")
        locationMerchant.latitude = coordinates.lat.toDouble()
        locationMerchant.longitude = coordinates.lng.toDouble()
        // distanceTo gives metres as a Float, widened here to Double.
        return locationMerchant.distanceTo(location).toDouble()
    }

    fun bitmapVector(
        context: Context,
        vectorResId: Int
    ): BitmapDescriptor? {
        val bitmap: Bitmap
        val vectorDrawable: Drawable = ContextCompat.getDrawable(context, vectorResId)!!
        // The bitmap uses the drawable's intrinsic size. A drawable without one reports -1 and
        // createBitmap then throws; a missing resource fails at the !! above.
        vectorDrawable.setBounds(0, 0, vectorDrawable.intrinsicWidth, vectorDrawable.intrinsicHeight)
        bitmap = Bitmap.createBitmap(vectorDrawable.intrinsicWidth, vectorDrawable.intrinsicHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        vectorDrawable.draw(canvas)
        return BitmapDescriptorFactory.fromBitmap(bitmap)
    }

    /**
     * Pads 0.1 degrees each way: a point at 32.7, -96.7 gives southwest 32.6, -96.8 and northeast
     * 32.8, -96.6.
     */
    fun mapBounds(geoPoint: Barcode.GeoPoint): LatLngBounds {
        val northEast = LatLng(
            geoPoint.lat + 0.1,
            geoPoint.lng + 0.1
        )
        val southWest = LatLng(
            geoPoint.lat - 0.1,
            geoPoint.lng - 0.1
        )
        return LatLngBounds(
            southWest, northEast
        )
    }
}
