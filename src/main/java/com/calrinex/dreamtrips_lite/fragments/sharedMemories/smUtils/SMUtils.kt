/*
 * Groups string constants for media and asset type names, member and token keys, the lowercase
 * "videos" and "photos" type values, and a page size of 40.
 */
package com.calrinex.dreamtrips_lite.fragments.sharedMemories.smUtils

object SMUtils {
    const val VIDEO = "Video"
    const val IMAGE = "Image"
    const val MEMBER_ID = "MemberId"
    const val ASSET_TYPE = "AssetType"
    const val PHOTO = "Photo"
    const val SSO_TOKEN = "SSOToken"

    const val VIDEOS_TYPE = "videos"
    const val PHOTOS_TYPE = "photos"

    const val PER_PAGE = 40

}
