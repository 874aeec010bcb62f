/*
 * On focus loss, sets an error on the layout when the constructor's text, trimmed, is not 15 or 16
 * characters long.
 */
package com.calrinex.dreamtrips_lite.fragments.dreamgiver.creditCardForm

import android.view.View

import com.google.android.material.textfield.TextInputLayout

internal class CreditCardNumberFocusListener(
    private val text: String,
    private val errorLayout: TextInputLayout?, private val errorMessage: String
) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        if (!hasFocus) {
            val length = text.trim().length
            // Example: 14 trimmed characters makes 15 > length true, so the error is set.
            if (15 > length || 16 < length) {
                errorLayout!!.error = errorMessage
            }
        }
    }
}
