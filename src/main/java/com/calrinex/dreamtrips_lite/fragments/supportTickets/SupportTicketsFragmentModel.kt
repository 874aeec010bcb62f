/*
 * Fetches support cases over the network and relays the outcome to its presenter.
 * getSupportCasesCall builds a handler with a bearer header, executes it and subscribes with two
 * consumers. A success emission goes to passSupportCasesToView, and an error goes to handleError
 * and to the log. The presenter is given at construction and can be replaced later through
 * setPresenter.
 */
package com.calrinex.dreamtrips_lite.fragments.supportTickets

import android.content.Context

import com.calrinex.dreamtrips_lite.network.handlers.GetSupportCasesHandler

import io.reactivex.functions.Consumer

import timber.log.Timber

class SupportTicketsFragmentModel(private var supportTicketsFragmentPresenter: SupportTicketsContract.Presenter) :
    SupportTicketsContract.Model {

    private lateinit var context: Context

    companion object {
        private const val TAG = "SalesForceService case"
    }

    override fun setPresenter(presenter: SupportTicketsContract.Presenter) {
        this.supportTicketsFragmentPresenter = presenter
    }

    override fun setUpModel(context: Context) {
        this.context = context
    }

    override fun getSupportCasesCall(ssoToken: String) {
        Timber.tag(TAG).v("model make the call")
        try {
            val apiCallResponse =
                GetSupportCasesHandler("Bearer $ssoToken").execute()
            // The safe call skips subscribing when execute() returns null, so neither presenter
            // callback runs in that case.
            apiCallResponse?.subscribe(Consumer {
                supportTicketsFragmentPresenter.passSupportCasesToView(it)
            }, Consumer {
                supportTicketsFragmentPresenter.handleError(it)
                Timber.tag(TAG).e(it)
            })
        } catch (ex: Exception) {
            // Exceptions thrown while building or executing the handler end here and are only
            // logged; the presenter is not notified, so the loading state set earlier stays as it
            // was.
            Timber.tag(TAG).v(ex, "Failed getting Support Tickets Excp: ${ex.message}")

        }

    }



    private fun <E> ArrayList<E>.forEach(each :Unit) {
        println(each)
    }

}
