/*
 * Holds no state, and its companion object declares no members.
 */
package com.calrinex.dreamtrips_lite.fragments.settings

import androidx.lifecycle.ViewModel

class SettingsViewModel : ViewModel(){

    companion object {
    }

}
