/*
 * Callbacks through which the filter view reports raw search text and whole updated filters.
 */
package com.calrinex.dreamtrips_lite.fragments.dtl.dtlUtils

import com.calrinex.dreamtrips_lite.models.dtl.DTLFilter

interface DTLFilterListener {
    fun searchChanged(search: String)
    fun filterChanged(filter: DTLFilter)
}
