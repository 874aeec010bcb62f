/*
 * Keeps trip results, the trip filter, the all-regions flag and chosen region ids in a ViewModel,
 * so they outlive configuration changes of their screen.
 */
package com.calrinex.dreamtrips_lite.fragments.dreamtrips

import androidx.lifecycle.ViewModel

import com.calrinex.dreamtrips_lite.models.dreamtrips.DreamtripsFilterObject
import com.calrinex.dreamtrips_lite.models.dreamtrips.TripResponse

class DTFragmentViewModel : ViewModel() {
    var tripsList: ArrayList<TripResponse>? = ArrayList<TripResponse>()
    var dreamtripsFilterObject = DreamtripsFilterObject()
    var allRegionsSelected = true
    var viewModelRegions: ArrayList<Int>? = ArrayList<Int>()

    companion object
}
