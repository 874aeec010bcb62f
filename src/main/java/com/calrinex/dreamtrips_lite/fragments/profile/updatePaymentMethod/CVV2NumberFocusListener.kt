/*
 * Checks a CVV2 length when its field loses focus and shows an error message if it does not fit.
 * It tests the string given at construction, not the field's current text. For example, " 12 "
 * trims to length 2 and shows the error, while "123" or "1234" pass.
 */
package com.calrinex.dreamtrips_lite.fragments.profile.updatePaymentMethod

import android.view.View

import com.google.android.material.textfield.TextInputLayout

internal class CVV2NumberFocusListener: View.OnFocusChangeListener {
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
            if(3 > lengthOfCCNumEditText || 4 < lengthOfCCNumEditText) {
                // errorLayout must be non-null whenever the length is out of range, because it is
                // dereferenced with !! here.
                errorLayout!!.error = errorMessage
            }

        }
    }
}
