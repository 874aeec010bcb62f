/*
 * The two orientations that OrientationProvider.pop chooses between.
 */
package com.calrinex.dreamtrips_lite.models.profile.benefits

enum class Orientation {
    PORTRAIT, LANDSCAPE
}
