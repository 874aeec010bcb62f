/*
 * Declares a flag fragments can override; by default isFabHidden returns true.
 */
package com.calrinex.dreamtrips_lite.fragments

interface FabControllerFragment {
    fun isFabHidden() = true
}
