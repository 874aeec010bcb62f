// Stand-in for the boom-menu widget that no registry serves: the menu's open, close and click events.
package com.naviwidget

import com.naviwidget.BoomButtons.BoomButton

interface OnBoomListener {
    fun onClicked(index: Int, boomButton: BoomButton)
    fun onBackgroundClick()
    fun onBoomWillShow()
    fun onBoomDidShow()
    fun onBoomWillHide()
    fun onBoomDidHide()
}
