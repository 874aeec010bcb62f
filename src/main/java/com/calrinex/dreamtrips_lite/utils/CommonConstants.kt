/*
 * String keys for item kinds, plus distinct request codes 1001 to 1004 for gallery, photo, video
 * and location requests.
 */
package com.calrinex.dreamtrips_lite.utils

object CommonConstants {
    const val TRIP = "trip"
    const val MERCHANT = "merchant"
    const val ANYTIME_ESCAPE = "AnytimeEscape"
    const val REQUEST_CODE_LOAD_IMAGE_FROM_GALLERY: Int = 1001
    const val REQUEST_IMAGE_CAPTURE = 1002
    const val REQUEST_VIDEO_CAPTURE = 1003
    const val REQUEST_LOCATION = 1004

}
