/*
 * MVP presenter contract whose Context setup step does nothing by default.
 */
package com.calrinex.dreamtrips_lite.baseClasses.mvp

import android.content.Context

interface BasePresenter {
    fun setUpPresenter(context: Context) {}
}
