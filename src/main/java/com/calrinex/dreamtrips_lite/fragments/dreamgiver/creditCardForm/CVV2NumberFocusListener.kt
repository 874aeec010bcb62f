/*
 * On focus loss, sets an error on the layout when the constructor's text, trimmed, is not 3 or 4
 * characters long.
 */
package com.calrinex.dreamtrips_lite.fragments.dreamgiver.creditCardForm

import android.view.View

import com.google.android.material.textfield.TextInputLayout

internal class CVV2NumberFocusListener(
    private val text: String,
    private val errorLayout: TextInputLayout?, private val errorMessage: String
) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        if (!hasFocus) {
            val length = text.trim().length
            if (3 > length || 4 < length) {
                // Throws if errorLayout is null at this point.
                errorLayout!!.error = errorMessage
            }
        }
    }
}
