// TEMPORARY compile placeholder for the trips area's DTDetailsFragmentView (src/main/java, still excluded in the feeds
// branch), so that the shared-memories deal of the day compiles. Delete this file when the real class is in the build.
package com.calrinex.dreamtrips_lite.fragments.dreamtrips.dreamtripDetails

class DTDetailsFragmentView : androidx.fragment.app.Fragment()
