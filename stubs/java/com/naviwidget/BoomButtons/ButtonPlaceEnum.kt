// Stand-in for the boom-menu widget that no registry serves: where the buttons are placed.
package com.naviwidget.BoomButtons

enum class ButtonPlaceEnum {
    SC_1, SC_2, SC_3, SC_4, SC_5, SC_6, SC_7, SC_8, SC_9, SC_10, SC_11,
    HAM_1, HAM_2, HAM_3, HAM_4, HAM_5, HAM_6
}
