// Stand-in for the boom-menu widget that no registry serves: a round button with its text below.
package com.naviwidget.BoomButtons

import android.content.Context

class TextOutsideCircleButton(context: Context, builder: Builder) : BoomButton(context, builder) {
    class Builder : BoomButtonBuilder<Builder>() {
        var shadowRadius = 0
        fun shadowRadius(radius: Int): Builder { shadowRadius = radius; return this }
        override fun build(context: Context) = TextOutsideCircleButton(context, this)
    }
}
