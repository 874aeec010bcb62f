package com.calrinex.dreamtrips_lite.utils.ui.CustomDialogs

import android.content.Context
import android.graphics.PorterDuff
import android.view.View
import android.widget.Button
import androidx.annotation.ColorRes
import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat
import com.calrinex.dreamtrips_lite.R

/**
 * Fluent info dialog with up to two buttons: every setter returns this so calls can be chained.
 * A button stays hidden until its text is set.
 */
class InfoDialog(context: Context) : DialogBuilder<InfoDialog>(context) {

    private val positiveButton = findView<Button>(R.id.bt_dialog_positive)
    private val negativeButton = findView<Button>(R.id.bt_dialog_negative)

    /**
     * On click the closure runs, if given, then the dialog hides. A null closure just hides.
     */
    fun setPositiveButtonClick(selectedYes: ButtonClosure?): InfoDialog {
        this.positiveButton.setOnClickListener { _ ->
            selectedYes?.exec()
            this.hide()
        }
        return this
    }

    fun setNegativeButtonClick(selectedNo: ButtonClosure?): InfoDialog {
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
    fun setPositiveButtonText(text: String): InfoDialog {
        this.positiveButton.text = text
        this.positiveButton.visibility = View.VISIBLE
        return this
    }

    /**
     * @param buttonBackground The resource ID of the background color
     */
    fun setPositiveButtonBackgroundColor(@ColorRes buttonBackground: Int): InfoDialog {
        // SRC_IN replaces the background's colors while keeping its shape.
        this.positiveButton.background?.mutate()?.setColorFilter(ContextCompat.getColor(context, buttonBackground), PorterDuff.Mode.SRC_IN)
        return this
    }

    /**
     * @param textColor The resource ID of the text color
     */
    fun setPositiveButtonTextColor(@ColorRes textColor: Int): InfoDialog {
        this.positiveButton.setTextColor(ContextCompat.getColor(context, textColor))
        return this
    }

    /**
     * Sets negative button's text, which also makes the button visible
     * @param text The text to appear on the button
     */
    fun setNegativeButtonText(text: String): InfoDialog {
        this.negativeButton.text = text
        this.negativeButton.visibility = View.VISIBLE
        return this
    }

    fun setNegativeButtonbackgroundColor(@ColorRes buttonBackground: Int): InfoDialog {
        this.negativeButton.background?.mutate()?.setColorFilter(ContextCompat.getColor(context, buttonBackground), PorterDuff.Mode.SRC_IN)
        return this
    }

    /**
     * @param textColor The resource ID of the text color
     */
    fun setNegativeButtonTextColor(@ColorRes textColor: Int): InfoDialog {
        this.negativeButton.setTextColor(ContextCompat.getColor(context, textColor))
        return this
    }

    @LayoutRes
    override fun getLayout(): Int = R.layout.dialog_custom
}
