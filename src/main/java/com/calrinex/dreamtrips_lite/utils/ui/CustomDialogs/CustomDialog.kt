package com.calrinex.dreamtrips_lite.utils.ui.CustomDialogs

import android.content.Context
import android.view.View
import android.widget.TextView
import com.calrinex.dreamtrips_lite.R

/**
 * Fluent alert dialog with up to two buttons and two messages: every setter returns this so calls
 * can be chained. A button stays hidden until its text is set.
 */
class CustomDialog(context: Context) : ButtonDialog<CustomDialog>(context) {

    private val message2 = findView<TextView>(R.id.dialog_message_2)

    /**
     * Sets the second message, shown under the first one.
     */
    fun setMessage2(message: String): CustomDialog {
        this.message2.text = message
        this.message2.visibility = View.VISIBLE
        return this
    }
}
