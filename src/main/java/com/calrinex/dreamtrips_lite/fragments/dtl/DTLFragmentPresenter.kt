/*
 * Passes the view's merchant-list and location requests to a DTLFragmentModel, which it builds
 * with itself as that model's presenter, and passes the model's results back to the view. Each
 * fetch returns the model's Disposable so the caller can cancel it. The handle callbacks send
 * merchant pages, location results, empty results and logout straight to the view. setUpPresenter
 * stores the context and gives it to the model.
 */
package com.calrinex.dreamtrips_lite.fragments.dtl

import android.content.Context

import com.calrinex.dreamtrips_lite.models.dtl.Merchant
import com.calrinex.dreamtrips_lite.models.dtl.SearchLocationResponse

import io.reactivex.disposables.Disposable

internal class DTLFragmentPresenter(private val dTLFragmentFragmentView: DTLFragmentContract.View) : DTLFragmentContract.Presenter {
    private val dtlFragmentModel = DTLFragmentModel(this)
    private var context: Context? = null

    override fun getDTLList(context: Context?, viewModel :DTLViewModel) : Disposable =
            dtlFragmentModel.getDTLList(context,viewModel)

    override fun getDTLListWithFilter(context: Context, viewModel :DTLViewModel) : Disposable =
            dtlFragmentModel.getDTLListWithFilter(context, viewModel)

    /**
     * The Paginated flag goes to the view unchanged, and a null list is passed through as is.
     */
    override fun handleDTLListResponse(getDTLListResponse: List<Merchant>?, Paginated : Boolean) {
        dTLFragmentFragmentView.populateRecyclerView(
                getDTLListResponse, Paginated)
    }

    override fun handleLogout() {
        dTLFragmentFragmentView.handleLogout()
    }

    override fun getLocationsList(context: Context, builtString : String) : Disposable =
            dtlFragmentModel.getLocationsList(context,builtString)

    override fun handleLocationsResponse(locationsList: List<SearchLocationResponse>) {
        dTLFragmentFragmentView.populateRecyclerViewLocations(locationsList)
    }

    override fun handleEmptyDTLListResponse() {
        dTLFragmentFragmentView.handleEmptyDTLListResponse()
    }

    override fun handleError(baseError: Any?) {
    }

    override fun setUpPresenter(context: Context) {
        this.context = context
        dtlFragmentModel.setUpModel(context)
    }
}
