// Stand-in for the MaterialRangeBar library's RangeBar, which no registry serves: a two-pin range
// bar over the ticks tickStart..tickEnd (step tickInterval), with only the members the app calls.
package com.appyvet.materialrangebar

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import kotlin.math.abs
import kotlin.math.roundToInt

class RangeBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    interface OnRangeBarChangeListener {
        fun onRangeChangeListener(rangeBar: RangeBar, leftPinIndex: Int, rightPinIndex: Int, leftPinValue: String, rightPinValue: String)
        fun onTouchStarted(rangeBar: RangeBar) {}
        fun onTouchEnded(rangeBar: RangeBar) {}
    }

    var tickStart = 0f
    var tickEnd = 5f
    var tickInterval = 1f
    var leftIndex = 0
        private set
    var rightIndex = 0
        private set
    private var listener: OnRangeBarChangeListener? = null
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    /**
     * Reads only tick start, end and interval; the library's other mrb_ attributes, such as
     * colours and sizes, are ignored here.
     */
    init {
        context.obtainStyledAttributes(attrs, R.styleable.RangeBar).apply {
            tickStart = getFloat(R.styleable.RangeBar_mrb_tickStart, tickStart)
            tickEnd = getFloat(R.styleable.RangeBar_mrb_tickEnd, tickEnd)
            tickInterval = getFloat(R.styleable.RangeBar_mrb_tickInterval, tickInterval)
            recycle()
        }
        rightIndex = tickCount - 1
        minimumHeight = (32 * resources.displayMetrics.density).toInt()
    }

    val tickCount: Int get() = ((tickEnd - tickStart) / tickInterval).roundToInt() + 1

    fun setOnRangeBarChangeListener(listener: OnRangeBarChangeListener) {
        this.listener = listener
    }

    fun setRangePinsByIndices(left: Int, right: Int) {
        require(left in 0..right && right < tickCount) { "pins $left..$right outside 0..${tickCount - 1}" }
        leftIndex = left
        rightIndex = right
        invalidate()
        listener?.onRangeChangeListener(this, left, right, valueAt(left), valueAt(right))
    }

    fun setRangePinsByValue(left: Float, right: Float) =
        setRangePinsByIndices(((left - tickStart) / tickInterval).roundToInt(), ((right - tickStart) / tickInterval).roundToInt())

    fun valueAt(index: Int): String {
        val v = tickStart + index * tickInterval
        return if (v == v.roundToInt().toFloat()) v.roundToInt().toString() else v.toString()
    }

    private fun xOf(index: Int) = paddingLeft + pinRadius + (width - paddingLeft - paddingRight - 2 * pinRadius) * index / maxOf(1f, tickCount - 1f)

    private val pinRadius get() = 10 * resources.displayMetrics.density

    /**
     * Draws only the bar and two plain circles, with no tick marks or value labels on the pins,
     * unlike the library's RangeBar.
     */
    override fun onDraw(canvas: Canvas) {
        val y = height / 2f
        paint.color = Color.LTGRAY
        paint.strokeWidth = 4 * resources.displayMetrics.density
        canvas.drawLine(xOf(0), y, xOf(tickCount - 1), y, paint)
        paint.color = Color.rgb(0xC2, 0x18, 0x5B)
        canvas.drawLine(xOf(leftIndex), y, xOf(rightIndex), y, paint)
        canvas.drawCircle(xOf(leftIndex), y, pinRadius, paint)
        canvas.drawCircle(xOf(rightIndex), y, pinRadius, paint)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val index = (0 until tickCount).minByOrNull { abs(xOf(it) - event.x) } ?: return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> listener?.onTouchStarted(this)
            MotionEvent.ACTION_UP -> listener?.onTouchEnded(this)
        }
        if (abs(index - leftIndex) <= abs(index - rightIndex) && index <= rightIndex) setRangePinsByIndices(index, rightIndex)
        else if (index >= leftIndex) setRangePinsByIndices(leftIndex, index)
        return true
    }
}
