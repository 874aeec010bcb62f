/*
 * Holds the screen's paging position and the currently selected media in a ViewModel, so that they
 * outlive view recreation.
 */
package com.calrinex.dreamtrips_lite.fragments.sharedMemories

import androidx.lifecycle.ViewModel
import com.calrinex.dreamtrips_lite.models.sharedMemories.FeedPhoto

class SMViewModel : ViewModel() {
    var selectedMedia: FeedPhoto? = null
    var activatedPageNumber: Int = 1
    var activatedTotalPages:Int = 1
    companion object{
        const val PREVIOUS_SCREEN = "previousScreen"
    }

    /**
     * Resets paging to page 1 of 1 and leaves selectedMedia as it is.
     */
    fun clearData(){
        activatedPageNumber =1
        activatedTotalPages = 1
    }

}
