/*
 * Configures a BoomMenuButton's layout and blur behaviour through static helpers. setBMB and
 * setHAM choose button and piece placements that match how many builders the menu already holds,
 * so they belong after the builders are added. navWidgetListener hides the button and blurs the
 * root view while the menu shows, then restores both when it hides.
 */
package com.calrinex.dreamtrips_lite.utils.ui

import android.content.Context
import android.view.View
import android.view.ViewGroup
import jp.wasabeef.blurry.Blurry
import com.naviwidget.BoomButtons.BoomButton
import com.naviwidget.BoomButtons.ButtonPlaceEnum
import com.naviwidget.BoomMenuButton
import com.naviwidget.OnBoomListener
import com.naviwidget.Piece.PiecePlaceEnum

class NavWidgetBuilder {

    companion object {

        /**
         * Picks the SC_n and DOT_n placements for 1 to 11 builders; for example, 4 builders give
         * SC_4 and DOT_4. Any other count leaves the current placement untouched, but shadow off
         * and dragging on are still applied.
         */
        fun setBMB(bmb: BoomMenuButton) {
            when (bmb.builders.size) {
                1 -> {
                    bmb.buttonPlaceEnum = ButtonPlaceEnum.SC_1
                    bmb.piecePlaceEnum = PiecePlaceEnum.DOT_1
                }
                2 -> {
                    bmb.buttonPlaceEnum = ButtonPlaceEnum.SC_2
                    bmb.piecePlaceEnum = PiecePlaceEnum.DOT_2
                }
                3 -> {
                    bmb.buttonPlaceEnum = ButtonPlaceEnum.SC_3
                    bmb.piecePlaceEnum = PiecePlaceEnum.DOT_3
                }
                4 -> {
                    bmb.buttonPlaceEnum = ButtonPlaceEnum.SC_4
                    bmb.piecePlaceEnum = PiecePlaceEnum.DOT_4
                }
                5 -> {
                    bmb.buttonPlaceEnum = ButtonPlaceEnum.SC_5
                    bmb.piecePlaceEnum = PiecePlaceEnum.DOT_5
                }
                6 -> {
                    bmb.buttonPlaceEnum = ButtonPlaceEnum.SC_6
                    bmb.piecePlaceEnum = PiecePlaceEnum.DOT_6
                }
                7 -> {
                    bmb.buttonPlaceEnum = ButtonPlaceEnum.SC_7
                    bmb.piecePlaceEnum = PiecePlaceEnum.DOT_7
                }
                8 -> {
                    bmb.buttonPlaceEnum = ButtonPlaceEnum.SC_8
                    bmb.piecePlaceEnum = PiecePlaceEnum.DOT_8
                }
                9 -> {
                    bmb.buttonPlaceEnum = ButtonPlaceEnum.SC_9
                    bmb.piecePlaceEnum = PiecePlaceEnum.DOT_9
                }
                10 -> {
                    bmb.buttonPlaceEnum = ButtonPlaceEnum.SC_10
                    bmb.piecePlaceEnum = PiecePlaceEnum.DOT_10
                }
                11 -> {
                    bmb.buttonPlaceEnum = ButtonPlaceEnum.SC_11
                    bmb.piecePlaceEnum = PiecePlaceEnum.DOT_11
                }
            }
            bmb.setShadowEffect(false)
            bmb.setDraggable(true)
        }

        /**
         * Hamburger-style variant for 1 to 6 builders; for example, 6 gives HAM_6 for both buttons
         * and pieces. A count of 0 or more than 6 keeps the existing placement while the shadow
         * and drag settings still change.
         */
        fun setHAM(bmb: BoomMenuButton) {
            when (bmb.builders.size) {
                1 -> {
                    bmb.buttonPlaceEnum = ButtonPlaceEnum.HAM_1
                    bmb.piecePlaceEnum = PiecePlaceEnum.HAM_1
                }
                2 -> {
                    bmb.buttonPlaceEnum = ButtonPlaceEnum.HAM_2
                    bmb.piecePlaceEnum = PiecePlaceEnum.HAM_2
                }
                3 -> {
                    bmb.buttonPlaceEnum = ButtonPlaceEnum.HAM_3
                    bmb.piecePlaceEnum = PiecePlaceEnum.HAM_3
                }
                4 -> {
                    bmb.buttonPlaceEnum = ButtonPlaceEnum.HAM_4
                    bmb.piecePlaceEnum = PiecePlaceEnum.HAM_4
                }
                5 -> {
                    bmb.buttonPlaceEnum = ButtonPlaceEnum.HAM_5
                    bmb.piecePlaceEnum = PiecePlaceEnum.HAM_5
                }
                6 -> {
                    bmb.buttonPlaceEnum = ButtonPlaceEnum.HAM_6
                    bmb.piecePlaceEnum = PiecePlaceEnum.HAM_6
                }
            }
            bmb.setShadowEffect(false)
            bmb.setDraggable(true)
        }

        fun navWidgetListener(bmb: BoomMenuButton, applicationContext: Context, rootView: ViewGroup) {
            bmb.setOnBoomListener(object : OnBoomListener {
                // Taps on individual menu buttons do nothing here.
                override fun onClicked(index: Int, boomButton: BoomButton) {

                }

                // Restores the button on a background tap, as well as in onBoomDidHide.
                override fun onBackgroundClick() {
                    bmb.visibility = View.VISIBLE
                }

                // Hides the trigger button and lays a blurred copy of rootView over it while the
                // menu opens. Radius 5 with sampling 20 downsamples heavily before blurring.
                override fun onBoomWillShow() {
                    bmb.visibility = View.GONE
                    Blurry.with(applicationContext).radius(5).sampling(20).onto(rootView)
                }

                override fun onBoomDidShow() {}

                override fun onBoomWillHide() {}

                // Removes the blur overlay from the same rootView that received it in
                // onBoomWillShow, so both callbacks must share that view.
                override fun onBoomDidHide() {
                    bmb.visibility = View.VISIBLE
                    Blurry.delete(rootView)
                }
            })
        }
    }
}
