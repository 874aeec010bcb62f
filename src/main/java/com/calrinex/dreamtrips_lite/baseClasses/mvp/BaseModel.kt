/*
 * MVP model contract: setup from a Context, plus a presenter link of type T.
 */
package com.calrinex.dreamtrips_lite.baseClasses.mvp

import android.content.Context

interface BaseModel<T> {
    fun setUpModel(context: Context)
    fun setPresenter(presenter: T)
}
