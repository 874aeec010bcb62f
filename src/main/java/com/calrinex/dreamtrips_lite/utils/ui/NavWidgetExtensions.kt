/*
 * Adds the two button kinds to a BoomMenuButton from resource IDs, so callers pass string,
 * drawable and color resources rather than builders. Both report clicks to a Kotlin lambda with
 * the library's int argument and the button's drawable ID.
 */
package com.calrinex.dreamtrips_lite.utils.ui

import android.graphics.Rect
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.naviwidget.BoomButtons.BoomButtonBuilder
import com.naviwidget.BoomButtons.HamButton
import com.naviwidget.BoomButtons.OnBMClickListener
import com.naviwidget.BoomButtons.TextOutsideCircleButton
import com.naviwidget.BoomMenuButton
import com.naviwidget.Util

/**
 * normalColor(0) is the fully transparent color int. When big is true, the image rect becomes a
 * square from the origin to Util.dp2px(70f). The listener gets the image resource as its second
 * argument, so a shared lambda can branch on the drawable.
 */
fun BoomMenuButton.addButton(@StringRes text: Int, @DrawableRes image: Int, big: Boolean, listener: ((Int, Int) -> Unit)) {
    val builder = TextOutsideCircleButton.Builder()
        .normalText(resources.getString(text))
        .normalImageRes(image)
        .normalColor(0)
    if (big) builder.imageRect(Rect(Util.dp2px(0f), Util.dp2px(0f), Util.dp2px(70f), Util.dp2px(70f)))
    addBuilder(builder
        .listener(OnBMClickListener { listener.invoke(it, image) })
        .shadowRadius(Util.dp2px(30f)) as BoomButtonBuilder<TextOutsideCircleButton.Builder?>
    )
}

/**
 * Same flow as addButton, with three differences: the color is a resource resolved through
 * ContextCompat, the sub text is a string resource and no shadow radius is set. The big image
 * square is 60 rather than 70.
 */
fun BoomMenuButton.addHam(@StringRes text: Int, @StringRes subText: Int, @DrawableRes image: Int, @ColorRes color: Int, big: Boolean, listener: ((Int, Int) -> Unit)) {
    val builder = HamButton.Builder()
        .normalText(resources.getString(text))
        .subNormalTextRes(subText)
        .normalImageRes(image)
        .normalColor(ContextCompat.getColor(context, color))
    if (big) builder.imageRect(Rect(Util.dp2px(0f), Util.dp2px(0f), Util.dp2px(60f), Util.dp2px(60f)))
    addBuilder(builder
        .listener(OnBMClickListener { listener.invoke(it, image) }) as BoomButtonBuilder<HamButton.Builder?>
    )
}
