// Stand-in for the boom-menu widget that no registry serves: a menu button's click, with its index.
package com.naviwidget.BoomButtons

fun interface OnBMClickListener {
    fun onBoomButtonClick(index: Int)
}
