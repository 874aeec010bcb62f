/*
 * Marker click listener that returns false for every marker, so the map's default click handling
 * still runs.
 */
package com.calrinex.dreamtrips_lite.fragments.dtl

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Marker

internal object DTLFragmentViewCameraCallBack : GoogleMap.OnMarkerClickListener {
    override fun onMarkerClick(marker: Marker): Boolean {
        return false
    }
}
