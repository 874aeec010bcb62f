// Stand-in for the boom-menu widget that no registry serves: one button of the open menu (image
// above its text) and the builder that describes it.
package com.naviwidget.BoomButtons

import android.content.Context
import android.graphics.Rect
import android.view.Gravity
import android.widget.TextView
import androidx.core.content.ContextCompat

open class BoomButton(context: Context, builder: BoomButtonBuilder<*>) : TextView(context) {
    init {
        text = builder.text
        gravity = Gravity.CENTER
        setPadding(16, 16, 16, 16)
        if (builder.color != 0) setBackgroundColor(builder.color)
        if (builder.imageRes != 0) {
            val image = ContextCompat.getDrawable(context, builder.imageRes)
            builder.imageRect?.let { image?.bounds = it } ?: image?.let { it.setBounds(0, 0, it.intrinsicWidth, it.intrinsicHeight) }
            setCompoundDrawables(null, image, null, null)
        }
    }
}

@Suppress("UNCHECKED_CAST")
abstract class BoomButtonBuilder<T> {
    var text: CharSequence? = null
    var imageRes = 0
    var color = 0
    var imageRect: Rect? = null
    var listener: OnBMClickListener? = null

    fun normalText(text: String): T { this.text = text; return this as T }
    fun normalImageRes(res: Int): T { imageRes = res; return this as T }
    fun normalColor(color: Int): T { this.color = color; return this as T }
    fun imageRect(rect: Rect): T { imageRect = rect; return this as T }
    fun listener(listener: OnBMClickListener): T { this.listener = listener; return this as T }

    abstract fun build(context: Context): BoomButton
}
