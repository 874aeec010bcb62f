package com.calrinex.dreamtrips_lite.utils.ui

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

class UIHelper {

    /**
     * Hides the soft keyboard for the window that owns view's token.
     */
    fun hideKeyboard(context: Context, view: View) {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }
}
