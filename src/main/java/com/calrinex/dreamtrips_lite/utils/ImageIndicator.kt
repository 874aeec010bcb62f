/*
 * Draws a row of page dots over the bottom of a horizontally paging RecyclerView that uses a
 * LinearLayoutManager. onDrawOver draws one dim ring per adapter item and then one bright ring for
 * the first visible item. The bright ring is shifted toward the next dot by how far that item has
 * scrolled out. All drawing shares one Paint whose colour and stroke width are reset before each
 * pass, so the inactive pass has to run before the highlight pass.
 */
package com.calrinex.dreamtrips_lite.utils

import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class ImageIndicator : RecyclerView.ItemDecoration() {

    /**
     * The literal is a Long in Kotlin because it exceeds Int range, hence toInt(). 0x66FFFFFF fits
     * in an Int and is white at partial alpha.
     */
    private val colorActive = 0xFFFFFFFF.toInt()
    private val colorInactive = 0x66FFFFFF

    /**
     * All sizes are in dp and are converted with DP. At density 2, dots are 8px wide with 32px
     * gaps and a 32px band height.
     */
    private val mIndicatorHeight = (DP * 16).toInt()
    private val mIndicatorStrokeWidth = DP * 2.toFloat()
    private val mIndicatorStrokeWidthActive = DP * 4.toFloat()
    private val mIndicatorItemLength = DP * 4.toFloat()
    private val mIndicatorItemPadding = DP * 16.toFloat()
    private val mInterpolator = AccelerateDecelerateInterpolator()
    private val mPaint: Paint = Paint()

    companion object {
        // Uses the system display density, read once when the class is first loaded.
        private val DP = Resources.getSystem().displayMetrics.density
    }

    init {
        mPaint.style = Paint.Style.STROKE
        mPaint.isAntiAlias = true
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView,
                                state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)
        val itemCount = parent.adapter!!.itemCount
        if (itemCount <= 1) {
            return
        }

        // center horizontally, calculate width and subtract half from center
        val totalLength = mIndicatorItemLength * itemCount
        val paddingBetweenItems = Math.max(0, itemCount - 1) * mIndicatorItemPadding
        val indicatorTotalWidth = totalLength + paddingBetweenItems
        // Example at density 2 with 3 items: 24px of dots plus 64px of gaps gives 88px, so on a
        // 400px-wide list the first dot center is at 156 and the next ones are at 196 and 236.
        val indicatorStartX = (parent.width - indicatorTotalWidth) / 2f

        // center vertically in the allotted space
        val indicatorPosY = parent.height - mIndicatorHeight / 2f

        drawInactiveIndicators(c, indicatorStartX, indicatorPosY, itemCount)

        // find active page (which should be highlighted)
        val mLayoutManager: LinearLayoutManager = parent.layoutManager as LinearLayoutManager
        // A value of -1 means nothing is laid out. In that case only the dim dots are drawn.
        val highlightPosition: Int = mLayoutManager.findFirstVisibleItemPosition()
        if (highlightPosition == -1) {
            return
        }
        // find offset of active page (if the user is scrolling)
        val firstVisibleItem = mLayoutManager.findViewByPosition(highlightPosition)
        // The left edge of the first visible item is zero or negative while it scrolls out.
        // Dividing by its width gives a fraction from 0 to 1, for example left = -100 and width =
        // 400 give 0.25.
        var offset: Float = firstVisibleItem!!.left.toFloat() * -1f
        val width = firstVisibleItem.width
        val right = firstVisibleItem.right
        offset /= width
        // The interpolator eases the fraction, so 0.25 becomes about 0.146 and the highlight has
        // moved about 5.9px of the 40px step.
        drawHighlights(c, indicatorStartX, indicatorPosY, highlightPosition, mInterpolator.getInterpolation(offset))
    }

    private fun drawInactiveIndicators(c: Canvas, indicatorStartX: Float, indicatorPosY: Float, itemCount: Int) {
        var mIndicatorStartX = indicatorStartX
        mPaint.color = colorInactive

        // width of item indicator including padding
        val itemWidth = mIndicatorItemLength + mIndicatorItemPadding

        mPaint.strokeWidth = mIndicatorStrokeWidth

        for (i in 0 until itemCount) {
            // draw a circle for every item
            c.drawCircle(mIndicatorStartX, indicatorPosY, mIndicatorItemLength / 2f, mPaint)
            mIndicatorStartX += itemWidth
        }
    }

    /**
     * Both branches place the ring at the dot for highlightPosition. A non-zero progress adds
     * progress times one dot-plus-gap step toward the next dot.
     */
    private fun drawHighlights(c: Canvas, indicatorStartX: Float, indicatorPosY: Float, highlightPosition: Int, progress: Float) {
        mPaint.color = colorActive
        mPaint.strokeWidth = mIndicatorStrokeWidthActive

        // width of item indicator including padding
        val itemWidth = mIndicatorItemLength + mIndicatorItemPadding

        if (progress == 0f) {
            // no swipe, draw a normal indicator
            val highlightStart = indicatorStartX + itemWidth * highlightPosition
            c.drawCircle(highlightStart, indicatorPosY, mIndicatorItemLength / 2f, mPaint)
        } else {
            val highlightStart = indicatorStartX + itemWidth * highlightPosition
            // calculate partial highlight
            val partialLength = mIndicatorItemLength * progress + mIndicatorItemPadding * progress
            c.drawCircle(highlightStart + partialLength, indicatorPosY, mIndicatorItemLength / 2f, mPaint)
        }
    }
}
