/*
 * Checks a credit card number length when its field loses focus, using the string given at
 * construction. The string is trimmed first, and only lengths 15 or 16 pass. For example, a 14- or
 * 17-character value puts errorMessage on errorLayout.
 */
package com.calrinex.dreamtrips_lite.fragments.profile.updatePaymentMethod

import android.view.View

import com.google.android.material.textfield.TextInputLayout

internal class CreditCardNumberFocusListener: View.OnFocusChangeListener {
    private lateinit var text: String
    private var errorLayout: TextInputLayout? = null
    private lateinit var errorMessage: String
    constructor(text: String, errorLayout: TextInputLayout?, errorMessage: String){
        this.text = text
        this.errorLayout = errorLayout
        this.errorMessage = errorMessage
    }
    override fun onFocusChange(view: View?, hasFocus: Boolean) {
        if(!hasFocus) {
            var testText = text
            testText = testText.trim()

            val lengthOfCCNumEditText = testText.length
            if(15 > lengthOfCCNumEditText || 16 < lengthOfCCNumEditText) {
                // The !! means a null errorLayout throws here, but only when the length check
                // fails.
                errorLayout!!.error = errorMessage
            }

        }
    }
}
