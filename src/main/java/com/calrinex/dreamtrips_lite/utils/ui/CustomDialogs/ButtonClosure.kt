/*
 * Single-method callback that BenefitDialog runs when one of its buttons is clicked.
 */
package com.calrinex.dreamtrips_lite.utils.ui.CustomDialogs

interface ButtonClosure {
    fun exec()
}
