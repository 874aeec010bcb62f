/*
 * Creates its own model bound to itself, and in setUpPresenter stores the context and hands it on
 * to that model; none of its code calls back into the view.
 */
package com.calrinex.dreamtrips_lite.fragments.profile.pendingOrders

import android.content.Context

class PendingOrdersFragmentPresenter(private val poFragmentView: PendingOrdersFragmentContract.View) : PendingOrdersFragmentContract.Presenter {

    private val poFragmentModel = PendingOrdersFragmentModel(this)
    private lateinit var context: Context

    override fun setUpPresenter(context: Context) {
        this.context = context
        poFragmentModel.setUpModel(context)
    }


}
