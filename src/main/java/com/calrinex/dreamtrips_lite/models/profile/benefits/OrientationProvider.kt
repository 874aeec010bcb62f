/*
 * Singleton that picks an orientation from a width and height, remembering its last pick so that
 * ambiguous shapes alternate across calls.
 */
package com.calrinex.dreamtrips_lite.models.profile.benefits

object OrientationProvider {
    var internal = Orientation.LANDSCAPE
    var counter = 0
    var isLast4 = false

    fun pop(width: Double, height: Double, isLast4: Boolean): Orientation {
        // For example, width 2 and height 1 give PORTRAIT when isLast4 is true, because 2 > 1.8;
        // with isLast4 false, the same shape falls through to toggling.
        internal = if (isLast4 && width > 1.8 * height)
            Orientation.PORTRAIT
        else if (isLast4 && width < 1.2 * height)
            Orientation.LANDSCAPE
        else if (width / 5 > height)
            Orientation.PORTRAIT
        else if (height / 5 > width)
            Orientation.LANDSCAPE
        else if (internal === Orientation.PORTRAIT)// prefer switch orientation
            Orientation.LANDSCAPE
        else if (internal === Orientation.LANDSCAPE)
            Orientation.PORTRAIT
        else
            throw IllegalStateException()
        return internal
    }
}
