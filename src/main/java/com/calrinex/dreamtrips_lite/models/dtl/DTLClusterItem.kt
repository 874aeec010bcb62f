package com.calrinex.dreamtrips_lite.models.dtl

import android.content.Context
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.clustering.ClusterItem
import com.calrinex.dreamtrips_lite.R
import com.calrinex.dreamtrips_lite.utils.ui.bitmapVector

/**
 * Position and title come from the merchant; the icon is computed once, when a map first renders
 * the item, since marker bitmaps need Google Play services.
 */
class DTLClusterItem(context: Context, m: Merchant) : ClusterItem {
    override fun getPosition(): LatLng = LatLng(merchant.coordinates.lat.toDouble(), merchant.coordinates.lng.toDouble())
    override fun getTitle(): String? = merchant.display_name
    override fun getSnippet(): String? = ""
    val merchant: Merchant = m
    val icon : BitmapDescriptor by lazy { createIcon(context, m.type) }

    private fun createIcon(context :Context, type :String?) : BitmapDescriptor {
        // A null type throws NullPointerException here. lowercase() ignores locale, so matching is
        // case-insensitive. Any other value, including an empty string, gets the dining marker.
        return when(type!!.lowercase()) {
            "bar" -> R.drawable.ic_marker_bar.bitmapVector(context)
            "spa" -> R.drawable.ic_marker_spa.bitmapVector(context)
            else -> R.drawable.ic_marker_dining.bitmapVector(context)
        }
    }
}
