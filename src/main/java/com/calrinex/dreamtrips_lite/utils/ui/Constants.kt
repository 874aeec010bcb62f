/*
 * Exposes the map view bundle key through one shared companion instance.
 */
package com.calrinex.dreamtrips_lite.utils.ui

class Constants {

    val MAPVIEW_BUNDLE_KEY = "MapViewBundleKey"

    companion object {
        val instance = Constants()
    }
}
