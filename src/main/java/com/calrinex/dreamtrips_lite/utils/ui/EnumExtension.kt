/*
 * Returns an enum constant's Gson SerializedName value by reflection. It gives null when the
 * constant is unannotated or the lookup fails, and a failure is logged.
 */
package com.calrinex.dreamtrips_lite.utils.ui

import com.google.gson.annotations.SerializedName
import timber.log.Timber

fun <E : Enum<*>> E.serializedName(): String? {
    try {
        return (this.let {
            it.javaClass.getField(it.name)
                .getAnnotation(SerializedName::class.java)
        })?.value
    } catch (e: Exception) {
        Timber.e(e)
    }
    return null
}
