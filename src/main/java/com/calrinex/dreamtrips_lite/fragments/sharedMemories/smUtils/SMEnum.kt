/*
 * Names four actions on a feed item: navigate, like, share and delete.
 */
package com.calrinex.dreamtrips_lite.fragments.sharedMemories.smUtils

enum class SMEnum {
    NAVIGATE_FEED,
    LIKE_FEED,
    SHARE_FEED,
    DELETE_FEED
}
