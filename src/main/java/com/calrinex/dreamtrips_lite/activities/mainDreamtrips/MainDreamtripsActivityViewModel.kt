/*
 * Empty ViewModel with no state; its companion object has no members.
 */
package com.calrinex.dreamtrips_lite.activities.mainDreamtrips

import androidx.lifecycle.ViewModel

class MainDreamtripsActivityViewModel : ViewModel() {
    companion object
}
