/*
 * Names three ways to pick media: taking a photo, recording a video or choosing from the gallery.
 */
package com.calrinex.dreamtrips_lite.fragments.sharedMemories.smUtils

enum class ActionMediaPick {
    TAKE_PHOTO,
    RECORD_VIDEO,
    CHOOSE_FROM_GALLERY
}
