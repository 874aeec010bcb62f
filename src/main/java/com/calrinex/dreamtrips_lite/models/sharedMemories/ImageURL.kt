/*
 * Wraps one nullable url string, so an ImageURL can exist without a url.
 */
package com.calrinex.dreamtrips_lite.models.sharedMemories

data class ImageURL(val url: String?)
