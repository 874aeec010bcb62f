package com.calrinex.dreamtrips_lite.utils.ui.CustomDialogs

import android.content.Context
import android.view.View
import android.widget.Button
import androidx.annotation.ColorRes
import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat
import com.calrinex.dreamtrips_lite.R

/**
 * The two buttons of the custom and info dialogs (layout dialog_custom): every setter returns the
 * dialog so calls can be chained. A button stays hidden until its text is set.
 */
@Suppress("UNCHECKED_CAST")
abstract class ButtonDialog<T>(context: Context) : DialogBuilder<T>(context) {

    private val positiveButton = findView<Button>(R.id.bt_dialog_positive)
    private val negativeButton = findView<Button>(R.id.bt_dialog_negative)

    /**
     * On click the closure runs, if given, then the dialog hides. A null closure just hides.
     */
    fun setPositiveButtonClick(selectedYes: ButtonClosure?): T {
        this.positiveButton.setOnClickListener { _ ->
            selectedYes?.exec()
            this.hide()
        }
        return this as T
    }

    fun setNegativeButtonClick(selectedNo: ButtonClosure?): T {
        this.negativeButton.setOnClickListener { _ ->
            selectedNo?.exec()
            this.hide()
        }
        return this as T
    }

    /**
     * Sets positive button's text, which also makes the button visible
     * @param text The text to appear on the button
     */
    fun setPositiveButtonText(text: String): T {
        this.positiveButton.text = text
        this.positiveButton.visibility = View.VISIBLE
        return this as T
    }

    /**
     * @param buttonBackground The resource ID of the background color
     */
    fun setPositiveButtonBackgroundColor(@ColorRes buttonBackground: Int): T {
        // A background tint (SRC_IN) recolours the shape and, unlike a colour filter, outlives the button's state refreshes.
        this.positiveButton.backgroundTintList = ContextCompat.getColorStateList(context, buttonBackground)
        return this as T
    }

    /**
     * @param textColor The resource ID of the text color
     */
    fun setPositiveButtonTextColor(@ColorRes textColor: Int): T {
        this.positiveButton.setTextColor(ContextCompat.getColor(context, textColor))
        return this as T
    }

    /**
     * Sets negative button's text, which also makes the button visible
     * @param text The text to appear on the button
     */
    fun setNegativeButtonText(text: String): T {
        this.negativeButton.text = text
        this.negativeButton.visibility = View.VISIBLE
        return this as T
    }

    fun setNegativeButtonbackgroundColor(@ColorRes buttonBackground: Int): T {
        this.negativeButton.backgroundTintList = ContextCompat.getColorStateList(context, buttonBackground)
        return this as T
    }

    /**
     * @param textColor The resource ID of the text color
     */
    fun setNegativeButtonTextColor(@ColorRes textColor: Int): T {
        this.negativeButton.setTextColor(ContextCompat.getColor(context, textColor))
        return this as T
    }

    @LayoutRes
    override fun getLayout(): Int = R.layout.dialog_custom
}
