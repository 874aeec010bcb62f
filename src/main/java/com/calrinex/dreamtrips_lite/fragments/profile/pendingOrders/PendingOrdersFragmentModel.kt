/*
 * Holds the presenter reference and the context passed down from the presenter; it loads no data,
 * and its context is usable only after setUpModel has run.
 */
package com.calrinex.dreamtrips_lite.fragments.profile.pendingOrders

import android.content.Context

class PendingOrdersFragmentModel(private var poFragmentPresenter: PendingOrdersFragmentContract.Presenter?) : PendingOrdersFragmentContract.Model {

    private lateinit var context: Context

    override fun setPresenter(presenter: PendingOrdersFragmentContract.Presenter) {
        poFragmentPresenter = presenter
    }

    override fun setUpModel(context: Context) {
        this.context = context
    }

}
