package com.calrinex.dreamtrips_lite.utils.ui.CustomDialogs

import android.content.Context
import android.graphics.PorterDuff
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat
import com.calrinex.dreamtrips_lite.R

/**
 * Fluent alert dialog with up to two buttons and two messages: every setter returns this so calls
 * can be chained. A button stays hidden until its text is set.
 */
class CustomDialog(context: Context) : DialogBuilder<CustomDialog>(context) {

    private val message2 = findView<TextView>(R.id.dialog_message_2)
    private val positiveButton = findView<Button>(R.id.bt_dialog_positive)
    private val negativeButton = findView<Button>(R.id.bt_dialog_negative)

    /**
     * Sets the second message, shown under the first one.
     */
    fun setMessage2(message: String): CustomDialog {
        this.message2.text = message
        this.message2.visibility = View.VISIBLE
        return this
    }

    /**
     * On click the closure runs, if given, then the dialog hides. A null closure just hides.
     */
    fun setPositiveButtonClick(selectedYes: ButtonClosure?): CustomDialog {
        this.positiveButton.setOnClickListener { _ ->
            selectedYes?.exec()
            this.hide()
        }
        return this
    }

    fun setNegativeButtonClick(selectedNo: ButtonClosure?): CustomDialog {
        this.negativeButton.setOnClickListener { _ ->
            selectedNo?.exec()
            this.hide()
        }
        return this
    }

    /**
     * Sets positive button's text, which also makes the button visible
     * @param text The text to appear on the button
     */
    fun setPositiveButtonText(text: String): CustomDialog {
        this.positiveButton.text = text
        this.positiveButton.visibility = View.VISIBLE
        return this
    }

    /**
     * @param buttonBackground The resource ID of the background color
     */
    fun setPositiveButtonBackgroundColor(@ColorRes buttonBackground: Int): CustomDialog {
        // SRC_IN replaces the background's colors while keeping its shape.
        this.positiveButton.background?.mutate()?.setColorFilter(ContextCompat.getColor(context, buttonBackground), PorterDuff.Mode.SRC_IN)
        return this
    }

    /**
     * @param textColor The resource ID of the text color
     */
    fun setPositiveButtonTextColor(@ColorRes textColor: Int): CustomDialog {
        this.positiveButton.setTextColor(ContextCompat.getColor(context, textColor))
        return this
    }

    /**
     * Sets negative button's text, which also makes the button visible
     * @param text The text to appear on the button
     */
    fun setNegativeButtonText(text: String): CustomDialog {
        this.negativeButton.text = text
        this.negativeButton.visibility = View.VISIBLE
        return this
    }

    fun setNegativeButtonbackgroundColor(@ColorRes buttonBackground: Int): CustomDialog {
        this.negativeButton.background?.mutate()?.setColorFilter(ContextCompat.getColor(context, buttonBackground), PorterDuff.Mode.SRC_IN)
        return this
    }

    /**
     * @param textColor The resource ID of the text color
     */
    fun setNegativeButtonTextColor(@ColorRes textColor: Int): CustomDialog {
        this.negativeButton.setTextColor(ContextCompat.getColor(context, textColor))
        return this
    }

    @LayoutRes
    override fun getLayout(): Int = R.layout.dialog_custom
}
