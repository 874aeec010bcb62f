// Stand-in for the boom-menu widget that no registry serves: the dots drawn on the closed menu button.
package com.naviwidget.Piece

enum class PiecePlaceEnum {
    DOT_1, DOT_2, DOT_3, DOT_4, DOT_5, DOT_6, DOT_7, DOT_8, DOT_9, DOT_10, DOT_11,
    HAM_1, HAM_2, HAM_3, HAM_4, HAM_5, HAM_6
}
