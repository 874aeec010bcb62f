package com.calrinex.dreamtrips_lite.models.launchActivity.user

/**
 * A feature the member may use, such as "trips" or "bookTravel".
 */
data class Permission(val name: String?)
