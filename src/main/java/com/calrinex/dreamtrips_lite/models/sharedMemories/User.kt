/*
 * Holds numeric id, names, username and avatar; every Item carries one.
 */
package com.calrinex.dreamtrips_lite.models.sharedMemories

data class User(
    val id: Int,
    val first_name: String,
    val last_name: String,
    val username: String,
    val avatar: Avatar
)
