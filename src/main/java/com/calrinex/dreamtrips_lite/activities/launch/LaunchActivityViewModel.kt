/*
 * Empty ViewModel that holds no state; its companion object declares nothing.
 */
package com.calrinex.dreamtrips_lite.activities.launch

import androidx.lifecycle.ViewModel

class LaunchActivityViewModel : ViewModel() {
    companion object
}
