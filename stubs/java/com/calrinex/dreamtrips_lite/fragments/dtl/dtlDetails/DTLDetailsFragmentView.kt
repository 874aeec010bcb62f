// TEMPORARY compile placeholder for the merchants area's DTLDetailsFragmentView (missing in the feeds branch), so that
// the shared-memories deal of the day compiles. Delete this file when the real class is in the build.
package com.calrinex.dreamtrips_lite.fragments.dtl.dtlDetails

class DTLDetailsFragmentView : androidx.fragment.app.Fragment()
