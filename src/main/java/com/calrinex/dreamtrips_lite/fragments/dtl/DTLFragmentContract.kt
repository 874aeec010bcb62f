/*
 * Defines the MVP contract for the DTL screen. The presenter starts merchant and location fetches,
 * and the model carries them out, returning a Disposable the caller can use to cancel them. The
 * model reports results, empty lists, errors and logout back through the presenter's handle
 * methods, and the view exposes matching methods for showing them.
 */
package com.calrinex.dreamtrips_lite.fragments.dtl

import android.content.Context

import com.calrinex.dreamtrips_lite.baseClasses.mvp.BaseModel
import com.calrinex.dreamtrips_lite.baseClasses.mvp.BasePresenter
import com.calrinex.dreamtrips_lite.baseClasses.mvp.BaseView
import com.calrinex.dreamtrips_lite.models.dtl.Merchant
import com.calrinex.dreamtrips_lite.models.dtl.SearchLocationResponse

import io.reactivex.disposables.Disposable

interface DTLFragmentContract {

    interface Presenter : BasePresenter {
        /**
         * Only this fetch takes a nullable context. The filtered fetch and the location fetch
         * require one.
         */
        fun getDTLList( context: Context?, viewModel: DTLViewModel): Disposable
        fun getDTLListWithFilter( context: Context, viewModel: DTLViewModel): Disposable

        fun getLocationsList( context: Context, s: String): Disposable
        fun handleLocationsResponse(locationsList: List<SearchLocationResponse>)

        fun handleError(e: Any?)
        fun handleEmptyDTLListResponse()
        /**
         * isPaginated tells whether the list is a later page (offset of at least one page) rather
         * than the first page.
         */
        fun handleDTLListResponse(getDTLListResponse: List<Merchant>?, isPaginated: Boolean)
        fun handleLogout()
    }

    interface View : BaseView<Presenter> {
        /**
         * Nullable, so a view may have no fetch in flight to hand back.
         */
        fun getDTLsCall(): Disposable?
        fun showProgress()
        fun handleLogout()
        fun handleEmptyDTLListResponse()
        fun populateRecyclerViewLocations(locationsList: List<SearchLocationResponse>)
        fun populateRecyclerView(getDTLListResponse: List<Merchant>?, isPaginated: Boolean)

    }

    interface Model : BaseModel<Presenter> {
        fun getDTLList( context: Context?, viewModel: DTLViewModel): Disposable
        fun getDTLListWithFilter( context: Context, viewModel: DTLViewModel): Disposable
        fun getLocationsList( context: Context, s: String): Disposable
        /**
         * onValid runs only when the server confirms the stored SSO token. The other outcomes are
         * reported to the presenter instead.
         */
        fun getIsSSOTokenValid( context: Context, onValid: () -> Unit)
    }

}
