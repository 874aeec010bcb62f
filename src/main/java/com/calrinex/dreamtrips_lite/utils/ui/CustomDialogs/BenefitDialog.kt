/*
 * Builds an info-styled dialog with up to three buttons and an optional tooltip, on top of
 * DialogBuilder. Construction looks up the views and applies default tints. Callers then chain the
 * setters, each of which returns this, to set texts, colors and click actions. Every button click
 * runs its optional ButtonClosure and then calls hide(). Some setters also change visibility:
 * setPositiveButtonText, setToolTip and the negative and neutral text-color setters each make a
 * view visible.
 */
package com.calrinex.dreamtrips_lite.utils.ui.CustomDialogs

import android.content.Context
import android.graphics.PorterDuff
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.LayoutRes
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.calrinex.dreamtrips_lite.R

class BenefitDialog(context: Context) : DialogBuilder<BenefitDialog>(context) {

    /**
     * Property initializers and the init block run in textual order, so dialogBody and dialogSelf
     * are looked up first, and the button and tooltip fields stay null until the init block
     * assigns them.
     */
    private val dialogBody = findView<CardView>(R.id.benefit_dialog_body)
    private val dialogSelf = findView<ConstraintLayout>(R.id.benefit_dialog_visible_body)
    private var positiveButton: Button? = null
    private var negativeButton: Button? = null
    private var neutralButton: Button? = null
    private var toolTip: TextView? = null

    /**
     * The color setters must come after the findView assignments. Before those assignments the
     * button fields are null, and the ?. calls would skip the tint without any error.
     */
    init {
        setColoredCircle(R.color.alert_INFO_background_color)
        setDialogIconAndColor(R.drawable.ic_dialog_info, R.color.white)
        this.positiveButton = findView(R.id.bt_benefit_yes)
        this.negativeButton = findView(R.id.bt_benefit_no)
        this.neutralButton = findView(R.id.bt_benefit_neutral)
        this.toolTip = findView(R.id.benefit_tool_tip)
        setPositiveButtonBackgroundColor(R.color.alert_INFO_background_color)
        setNegativeButtonbackgroundColor(R.color.alert_INFO_background_color)
        setNeutralButtonbackgroundColor(R.color.alert_INFO_background_color)
        setCancelable(true)
    }

    /**
     * A null or blank message changes nothing. Otherwise the tooltip text is shown and the neutral
     * button is revealed with it, so a tooltip always brings the neutral button along.
     */
    fun setToolTip(message: String?): BenefitDialog {
        if (!message.isNullOrBlank()) {
            this.toolTip!!.setText(message)
            this.toolTip!!.visibility = View.VISIBLE
            this.neutralButton!!.visibility = View.VISIBLE
        }
        return this
    }

    /**
     * Takes an already resolved color int, unlike the button color setters, which take resource
     * IDs. SRC_IN recolors the card background while keeping the drawable's alpha shape.
     */
    fun setDialogBodyBackgroundColor(@ColorInt color: Int): BenefitDialog {
        this.dialogBody.background.setColorFilter(color, PorterDuff.Mode.SRC_IN)
        return this
    }

    /**
     * The closure may be null, and the click then only hides the dialog. A non-null closure runs
     * before hide(). Calling this again replaces the earlier listener, and the negative and
     * neutral setters below work the same way.
     */
    fun setPositiveButtonClick(selectedYes: ButtonClosure?): BenefitDialog {
        this.positiveButton!!.setOnClickListener{_ ->
            selectedYes?.exec()
            this.hide()
        }
        return this
    }

    fun setNegativeButtonClick(selectedNo: ButtonClosure?): BenefitDialog {
        this.negativeButton!!.setOnClickListener{_ ->
            selectedNo?.exec()
            this.hide()
        }
        return this
    }

    fun setNeutralButtonClick(selectedNeutral: ButtonClosure?): BenefitDialog {
        this.neutralButton!!.setOnClickListener{_ ->
            selectedNeutral?.exec()
            this.hide()
        }
        return this
    }

    /**
     * @param buttonBackground The resource ID of the background color
     */
    fun setPositiveButtonBackgroundColor(@ColorRes buttonBackground: Int): BenefitDialog {
        // Resolves the resource ID through ContextCompat.getColor before tinting, so passing a raw
        // color int instead of a resource ID fails the lookup.
        positiveButton?.background?.setColorFilter(ContextCompat.getColor(context, buttonBackground), PorterDuff.Mode.SRC_IN)
        return this
    }

    /**
     * @param textColor The resource ID of the text color
     */
    fun setPositiveButtonTextColor(@ColorRes textColor: Int): BenefitDialog {
        positiveButton?.setTextColor(ContextCompat.getColor(context, textColor))
        return this
    }

    /**
     * Sets positive button's text
     * @param text The text to appear on the button
     */
    fun setPositiveButtonText(text: String): BenefitDialog {
        // When the button exists, the text is set and the button is shown. The else branch, which
        // adjusts dialogSelf's bottom, runs only when the field is null.
        if (this.positiveButton != null) {
            this.positiveButton!!.text = text
            this.positiveButton!!.visibility = View.VISIBLE
        } else this.dialogSelf.setBottom(R.dimen.spacing_normal)
        return this
    }

    fun setNegativeButtonbackgroundColor(@ColorRes buttonBackground: Int): BenefitDialog {
        this.negativeButton?.background?.setColorFilter(ContextCompat.getColor(context, buttonBackground), PorterDuff.Mode.SRC_IN)
        return this
    }

    /**
     * Sets negative button's text
     * @param text The text to appear on the button
     */
    fun setNegativeButtonText(text: String): BenefitDialog {
        // Unlike setPositiveButtonText, this leaves visibility unchanged; the negative button is
        // made visible by setNegativeButtonTextColor.
        this.negativeButton?.text = text
        return this
    }

    /**
     * Set negative button's text color
     * @param textColor The resource ID of the text color
     */
    fun setNegativeButtonTextColor(@ColorRes textColor: Int): BenefitDialog {
        this.negativeButton?.setTextColor(ContextCompat.getColor(context, textColor))
        this.negativeButton?.visibility = View.VISIBLE
        return this
    }

    fun setNeutralButtonbackgroundColor(@ColorRes buttonBackground: Int): BenefitDialog {
        this.neutralButton?.background?.setColorFilter(ContextCompat.getColor(context, buttonBackground), PorterDuff.Mode.SRC_IN)
        return this
    }

    /**
     * Sets neutral button's text
     * @param text The text to appear on the button
     */
    fun setNeutralButtonText(text: String): BenefitDialog {
        // As with the negative button, visibility comes from the text-color setter or from
        // setToolTip, not from this text setter.
        this.neutralButton?.text = text
        return this
    }

    /**
     * Set neutral button's text color
     * @param textColor The resource ID of the text color
     */
    fun setNeutralButtonTextColor(@ColorRes textColor: Int): BenefitDialog {
        this.neutralButton?.setTextColor(ContextCompat.getColor(context, textColor))
        this.neutralButton?.visibility = View.VISIBLE
        return this
    }

    /**
     * Supplies the layout resource that DialogBuilder requires through this override.
     */
    @LayoutRes
    override fun getLayout(): Int = R.layout.dialog_benefits_description
}
