/*
 * MVP view contract that only requires accepting a presenter of type T.
 */
package com.calrinex.dreamtrips_lite.baseClasses.mvp

interface BaseView<T> {
    fun setPresenter(presenter: T)
}
