package com.calrinex.dreamtrips_lite.utils.ui.CustomDialogs

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import com.calrinex.dreamtrips_lite.R

/**
 * Base of the fluent dialogs. The layout given by [getLayout] is inflated when the builder is
 * created, so subclasses can look up their views in property initializers. Every layout must
 * contain the title, message, coloured circle and icon views looked up here.
 *
 * @param T the subclass, returned by every setter so calls can be chained
 */
abstract class DialogBuilder<T>(protected val context: Context) {

    private val view: View = LayoutInflater.from(context).inflate(getLayout(), null)
    private val dialog: AlertDialog = AlertDialog.Builder(context).setView(view).create()
    private val title = findView<TextView>(R.id.dialog_title)
    private val message = findView<TextView>(R.id.dialog_message)
    private val coloredCircle = findView<View>(R.id.dialog_colored_circle)
    private val icon = findView<ImageView>(R.id.dialog_icon)

    init {
        // The card draws its own rounded background.
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    /**
     * The layout must contain every view id looked up by this class and the subclass.
     */
    @LayoutRes
    protected abstract fun getLayout(): Int

    protected fun <V : View> findView(@IdRes id: Int): V = view.findViewById(id)

    @Suppress("UNCHECKED_CAST")
    private fun self(): T = this as T

    fun setTitle(@StringRes title: Int): T {
        this.title.setText(title)
        return self()
    }

    fun setTitle(title: String): T {
        this.title.text = title
        return self()
    }

    /**
     * Setting a message also makes it visible.
     */
    fun setMessage(@StringRes message: Int): T {
        this.message.setText(message)
        this.message.visibility = View.VISIBLE
        return self()
    }

    fun setMessage(message: String): T {
        this.message.text = message
        this.message.visibility = View.VISIBLE
        return self()
    }

    /**
     * @param color The resource ID of the circle color
     */
    fun setColoredCircle(@ColorRes color: Int): T {
        // mutate() keeps the shared circle drawable of other dialogs unchanged.
        coloredCircle.background?.mutate()?.setColorFilter(ContextCompat.getColor(context, color), PorterDuff.Mode.SRC_IN)
        return self()
    }

    /**
     * @param icon The resource ID of the icon drawable
     * @param color The resource ID of the icon color
     */
    fun setDialogIconAndColor(@DrawableRes icon: Int, @ColorRes color: Int): T {
        this.icon.setImageResource(icon)
        this.icon.setColorFilter(ContextCompat.getColor(context, color), PorterDuff.Mode.SRC_IN)
        return self()
    }

    fun setCancelable(cancelable: Boolean): T {
        dialog.setCancelable(cancelable)
        return self()
    }

    fun show() {
        dialog.show()
    }

    fun hide() {
        dialog.dismiss()
    }
}
