// Stand-in for the boom-menu widget that no registry serves: a menu button that, when tapped,
// lays its buttons over the screen; a tap on one calls its listener and closes the menu, a tap on
// the background closes it.
package com.naviwidget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.GridLayout
import com.naviwidget.BoomButtons.BoomButtonBuilder
import com.naviwidget.BoomButtons.ButtonPlaceEnum
import com.naviwidget.Piece.PiecePlaceEnum

class BoomMenuButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    val builders = ArrayList<BoomButtonBuilder<*>>()
    var buttonPlaceEnum = ButtonPlaceEnum.SC_1
    var piecePlaceEnum = PiecePlaceEnum.DOT_1
    private var listener: OnBoomListener? = null
    private var shadowEffect = true
    private var draggable = false
    private var overlay: FrameLayout? = null

    init {
        setOnClickListener { boom() }
    }

    fun addBuilder(builder: BoomButtonBuilder<*>) {
        builders += builder
    }

    fun setOnBoomListener(listener: OnBoomListener) {
        this.listener = listener
    }

    fun setShadowEffect(shadowEffect: Boolean) {
        this.shadowEffect = shadowEffect
    }

    fun setDraggable(draggable: Boolean) {
        this.draggable = draggable
    }

    val isBoomed: Boolean get() = overlay != null

    /** Opens the menu over the activity's content. */
    fun boom() {
        if (overlay != null) return
        val root = rootView.findViewById<ViewGroup>(android.R.id.content) ?: return
        listener?.onBoomWillShow()
        val grid = GridLayout(context).apply { columnCount = 3 }
        builders.forEachIndexed { index, builder ->
            val button = builder.build(context)
            button.setOnClickListener {
                builder.listener?.onBoomButtonClick(index)
                listener?.onClicked(index, button)
                reboom()
            }
            grid.addView(button)
        }
        overlay = FrameLayout(context).apply {
            setBackgroundColor(Color.argb(0xCC, 0x10, 0x20, 0x30))
            isClickable = true
            setOnClickListener { listener?.onBackgroundClick(); reboom() }
            addView(grid, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        }
        root.addView(overlay, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        listener?.onBoomDidShow()
    }

    /** Closes the menu if it is open. */
    fun reboom() {
        val shown = overlay ?: return
        listener?.onBoomWillHide()
        (shown.parent as? ViewGroup)?.removeView(shown)
        overlay = null
        listener?.onBoomDidHide()
    }
}
