/*
 * Mediates between the activated-cards view and a DGActivatedFragmentModel that it creates itself
 * and gives a reference back to this presenter. Each request first shows the loading indicator.
 * Every model callback, success or error, stops loading before anything else reaches the view.
 */
package com.calrinex.dreamtrips_lite.fragments.dreamgiver.activated

import android.content.Context

import com.calrinex.dreamtrips_lite.models.dreamgiver.DreamGiverCards

import java.io.IOException

class DGActivatedFragmentPresenter(private val dGActivatedFragmentView: DGActivatedFragmentContract.View): DGActivatedFragmentContract.Presenter {

    private val dGActivatedFragmentModel: DGActivatedFragmentModel
    private var context: Context? = null

    init {
        dGActivatedFragmentModel = DGActivatedFragmentModel(this)
    }

    /**
     * Stores the context and forwards it to the model, whose setUpModel has an empty body.
     */
    override fun setUpPresenter(context: Context) {
        this.context = context
        dGActivatedFragmentModel.setUpModel(context)
    }

    override fun makeGetActivatedCardsCall(customerId: String) {
       dGActivatedFragmentView.showLoading()
       dGActivatedFragmentModel.getActivatedCardsList(customerId)
    }

    override fun getCustomerIdFromSharedPref(context: Context): String {
       return dGActivatedFragmentModel.getCustomerIdFromSharedPref(context)
    }

    override fun makeGetActivatedCardsCallPaginated(customerId: String, pageNumber: Int) {
        dGActivatedFragmentView.showLoading()
        dGActivatedFragmentModel.getActivatedCardsListPaginated(customerId, pageNumber)
    }

    override fun passResponseToPresenter(response: DreamGiverCards?) {
        dGActivatedFragmentView.stopLoading()
        dGActivatedFragmentView.passResponseToView(response)
    }

    override fun passPaginatedResponseToPresenter(response: DreamGiverCards?) {
        dGActivatedFragmentView.stopLoading()
        dGActivatedFragmentView.passPaginatedResponseToView(response)
    }

    /**
     * An IOException, such as a network failure arriving through onError, leads to informUser. Any
     * other non-null value, such as an HTTP error body or another exception, leads to
     * toastMessage. A null value only stops loading.
     */
    override fun handleError(e: Any?) {
        dGActivatedFragmentView.stopLoading()
        if(e != null) {
            if(e is IOException) {
                dGActivatedFragmentView.informUser()
            } else {
                dGActivatedFragmentView.toastMessage()
            }
        }
    }
}
