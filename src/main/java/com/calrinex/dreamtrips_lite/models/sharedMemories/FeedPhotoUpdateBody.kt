/*
 * Holds a list of Photos in a var, so the reference can be replaced after construction.
 */
package com.calrinex.dreamtrips_lite.models.sharedMemories

data class FeedPhotoUpdateBody(var photos: List<Photos>)
