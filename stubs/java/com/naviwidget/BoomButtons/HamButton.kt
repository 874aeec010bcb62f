// Stand-in for the boom-menu widget that no registry serves: a wide button with text and subtext.
package com.naviwidget.BoomButtons

import android.content.Context

class HamButton(context: Context, builder: Builder) : BoomButton(context, builder) {
    init {
        if (builder.subTextRes != 0) append("\n" + context.getString(builder.subTextRes))
    }

    class Builder : BoomButtonBuilder<Builder>() {
        var subTextRes = 0
        fun subNormalTextRes(res: Int): Builder { subTextRes = res; return this }
        override fun build(context: Context) = HamButton(context, this)
    }
}
