// Stand-in for the boom-menu widget that no registry serves: its unit helper.
package com.naviwidget

import android.content.res.Resources

object Util {
    @JvmStatic
    fun dp2px(dp: Float): Int = (dp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
}
