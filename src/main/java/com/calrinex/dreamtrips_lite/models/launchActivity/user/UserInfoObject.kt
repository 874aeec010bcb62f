package com.calrinex.dreamtrips_lite.models.launchActivity.user

/**
 * The session returned for a signed-in member. Keys are snake_case on the wire: the session
 * API's Gson uses LOWER_CASE_WITH_UNDERSCORES.
 */
data class UserInfoObject(
    val user: User?,
    val token: String?,
    val ssoToken: String?,
    val isDreamGiverAllowed: Boolean?,
    val permissions: List<Permission>?,
    val settings: List<Setting>?
)
