/*
 * Extends the library's ExpandableTextView so callers hear about finished touches and can replace
 * the inner text's movement method. Each ACTION_UP seen during interception fires the optional
 * listener.
 */
package com.calrinex.dreamtrips_lite.utils.ui

import android.content.Context
import android.text.method.MovementMethod
import android.util.AttributeSet
import android.view.MotionEvent
import com.ms.square.android.expandabletextview.ExpandableTextView

class ExpandableTextViewCallable : ExpandableTextView {

   private var onTouchedListener: OnTouchedListener? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)


    fun setOnTouchedListener(onTouchedListener: OnTouchedListener) {
        this.onTouchedListener = onTouchedListener
    }


    /**
     * Throws if the library's inner text view mTv is still null.
     */
    fun setMovementMethod(movementMethod: MovementMethod) {
        mTv!!.movementMethod = movementMethod
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        // The listener cannot consume the event, so the parent's return value alone decides
        // interception.
        if (ev!!.action == MotionEvent.ACTION_UP) {
           onTouchedListener?.onTouched()
        }
        return super.onInterceptTouchEvent(ev)
    }

    interface OnTouchedListener {
        fun onTouched()
    }
}
