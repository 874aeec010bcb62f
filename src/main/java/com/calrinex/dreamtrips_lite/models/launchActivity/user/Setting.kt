package com.calrinex.dreamtrips_lite.models.launchActivity.user

/**
 * A member setting of the session, such as the distance unit.
 */
data class Setting(val name: String?, val value: String?)
