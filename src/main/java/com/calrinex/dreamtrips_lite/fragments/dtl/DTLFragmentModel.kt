/*
 * Fetches merchant lists and location suggestions for the DTL screen, and runs each request only
 * after the server confirms the stored SSO token. Every fetch creates a CompositeDisposable and
 * points tokenCheckDisposables at it while getIsSSOTokenValid subscribes, then clears the field.
 * The caller therefore gets one handle that covers both the token check and the request started
 * afterwards. This relies on the token check subscribing synchronously inside getIsSSOTokenValid.
 * Results, empty lists, errors and logout all reach the presenter through its handle methods.
 */
package com.calrinex.dreamtrips_lite.fragments.dtl

import android.content.Context

import com.calrinex.dreamtrips_lite.network.handlers.GetLocationsHandler
import com.calrinex.dreamtrips_lite.network.handlers.GetMerchantsWithFilterHandler
import com.calrinex.dreamtrips_lite.network.sharedServices.SharedServicesApiService
import com.calrinex.dreamtrips_lite.utils.PreferenceUtils

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import retrofit2.Response

import timber.log.Timber

/**
 * Every callback reads dtlFragmentPresenter when it fires, so responses that arrive after
 * setPresenter go to the new presenter.
 */
class DTLFragmentModel(
        private var dtlFragmentPresenter: DTLFragmentContract.Presenter) : DTLFragmentContract.Model {

    var token: String? = null

    private var context: Context? = null

    // While set, token check subscriptions are added here so the caller's disposable cancels them.
    private var tokenCheckDisposables: CompositeDisposable? = null

    /**
     * If no SSO token is stored, it asks the presenter to log out and makes no network call.
     * Otherwise the check runs on the io scheduler and answers on the main thread, so onValid and
     * any request it starts are launched from the main thread.
     */
    override fun getIsSSOTokenValid( context: Context, onValid: () -> Unit) {
        val sSOToken = PreferenceUtils.getInstance(context)!!.getSSOToken
        if (sSOToken != null) {
            SharedServicesApiService.sharedServicesApi!!.getIsSSOTokenValid(sSOToken)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Observer<Response<String>> {
                        override fun onSubscribe(disposable: Disposable) {
                            // onSubscribe fires during subscribe, before getIsSSOTokenValid
                            // returns, so a fetch method's temporary handle is still set here.
                            // When the field is null, nothing outside this method can cancel the
                            // check.
                            tokenCheckDisposables?.add(disposable)
                        }

                        override fun onNext(stringResponse: Response<String>) {
                            if (stringResponse.code() != 200) {
                                dtlFragmentPresenter.handleError(stringResponse.errorBody())

                            } else {
                                // The comparison is exact and case-sensitive. A 200 response with
                                // body "true" or "True\n" falls to the logout branch.
                                if (stringResponse.body() == "True") {
                                    onValid()

                                } else {
                                    Timber.tag(TAG).v("ssoToken is NOT Valid")
                                    dtlFragmentPresenter.handleLogout()
                                }
                            }
                        }

                        override fun onError(e: Throwable) {
                            dtlFragmentPresenter.handleError(e)
                        }

                        override fun onComplete() {

                        }
                    })
        } else {
            dtlFragmentPresenter.handleLogout()
        }
    }

    /**
     * The returned CompositeDisposable holds the token check when returned. The merchant
     * subscription is added only after the token check succeeds. Disposing it earlier cancels
     * the token check, so no merchant request is made.
     */
    override fun getDTLList( context: Context?, viewModel: DTLViewModel): Disposable {
        val disposable = CompositeDisposable()
        // The offset is derived from the page: page 2 with limit 20 gives offset 40, and page 0
        // gives offset 0. It is written back into the shared filter before the request.
        viewModel.dtlFilter!!.offset = viewModel.activatedPageNumber * viewModel.dtlFilter!!.limit
        val offset = viewModel.dtlFilter!!.offset
        val dtlFilter = viewModel.dtlFilter
        // A searched location uses the filter's ll. Otherwise the device position is sent as
        // "latitude,longitude", for example 52.5,13.4 becomes "52.5,13.4".
        val mLL = if (viewModel.searchedLocation) {
            viewModel.dtlFilter!!.ll
        } else {
            viewModel.myLocation!!.latitude.toString() + "," + viewModel.myLocation!!.longitude
        }

        // This must be set before getIsSSOTokenValid so that the token check's subscription lands
        // in the returned handle.
        tokenCheckDisposables = disposable
        // The context must be non-null here, or the !! throws before any request. The lambda runs
        // later, after a "True" response, using the offset and mLL computed above. dtlFilter is
        // the same object, so any changes made to it in the meantime are seen.
        getIsSSOTokenValid( context!!) {
            Timber.tag(TAG).v("AP: " + viewModel.activatedPageNumber)
            Timber.tag(TAG).v("Searched LOCATION: " + mLL)
            Timber.tag(TAG).v("BMin: " + dtlFilter!!.budget_min)
            Timber.tag(TAG).v("BMax: " + dtlFilter.budget_max)
            Timber.tag(TAG).v("Radius: " + dtlFilter.radius)

            try {
                // Budget bounds and filter attributes are passed as null, so this plain list
                // ignores them even though the budget values are logged above.
                val disposable1 = GetMerchantsWithFilterHandler(
                        "Token token=" + PreferenceUtils.getInstance(context)!!.getSharedServicesToken,
                        mLL,
                        null,
                        null,
                        dtlFilter.limit,
                        offset,
                        dtlFilter.radius,
                        dtlFilter.search,
                        null
                ).execute()
                // If execute returns null, nothing is subscribed and the presenter hears nothing.
                if (disposable1 != null) {
                    val disposable2 = disposable1.subscribe(
                            { merchantsResponse ->
                                if (!merchantsResponse.merchants.isEmpty()) {
                                    Timber.tag(TAG).v("Got Filtered Merchants List")

                                    // Example: page 0 gives offset 0 < 20, so isPaginated is
                                    // false; page 1 gives offset 20 >= 20, so it is true.
                                    dtlFragmentPresenter.handleDTLListResponse(merchantsResponse.merchants, offset >= dtlFilter.limit)
                                }
                            },
                            { e ->
                                dtlFragmentPresenter.handleError("Failed getting Filtered Merchants: e: " + e.message)
                                Timber.tag(TAG).e(e)
                            })
                    if (disposable2 != null) {
                        // If the caller has already disposed the handle, CompositeDisposable.add
                        // disposes this request at once.
                        disposable.add(disposable2)
                    }
                }
            } catch (e: Exception) {
                // Catches exceptions thrown while building or executing the handler. The presenter
                // gets the exception object itself, not the message string used for stream errors.
                dtlFragmentPresenter.handleError(e)
                Timber.tag(TAG).v(e, "Failed getting Filtered Merchants: e: " + e.message)
            }
        }
        // Cleared so that later token checks are not added to this call's handle.
        tokenCheckDisposables = null
        return disposable
    }

    /**
     * Unlike getDTLList, this uses the filter's ll even when no location was searched, and it
     * sends budget bounds and filter attributes.
     */
    override fun getDTLListWithFilter( context: Context, viewModel: DTLViewModel): Disposable {
        val disposable = CompositeDisposable()
        viewModel.dtlFilter!!.offset = viewModel.activatedPageNumber * viewModel.dtlFilter!!.limit
        val offset = viewModel.dtlFilter!!.offset
        val dtlFilter = viewModel.dtlFilter

        Timber.tag(TAG).v("AP: " + viewModel.activatedPageNumber)
        Timber.tag(TAG).v("Searched LOCATION: " + dtlFilter!!.ll)
        Timber.tag(TAG).v("BMin: " + dtlFilter.budget_min)
        Timber.tag(TAG).v("BMax: " + dtlFilter.budget_max)
        Timber.tag(TAG).v("Radius: " + dtlFilter.radius)

        tokenCheckDisposables = disposable
        getIsSSOTokenValid( context) {

            try {
                // The radius is already in kilometres: DTLFilterView scales the bar's miles.
                val disposable1 = GetMerchantsWithFilterHandler(
                        "Token token=" + PreferenceUtils.getInstance(context)!!.getSharedServicesToken,
                        dtlFilter.ll,
                        dtlFilter.budget_min,
                        dtlFilter.budget_max,
                        dtlFilter.limit,
                        offset,
                        dtlFilter.radius,
                        dtlFilter.search,
                        dtlFilter.filter_attrib
                ).execute()
                if (disposable1 != null) {
                    val disposable2 = disposable1.subscribe(
                            { merchantsResponse ->
                                if (!merchantsResponse.merchants.isEmpty()) {
                                    Timber.tag(TAG).v("Got Filtered Merchants List")

                                    dtlFragmentPresenter.handleDTLListResponse(merchantsResponse.merchants, offset >= dtlFilter.limit)
                                } else {
                                    // An empty result is reported so the screen can show its empty
                                    // state.
                                    dtlFragmentPresenter.handleEmptyDTLListResponse()
                                    Timber.tag(TAG).v("Got EMPTY Merchants List")
                                }
                            },
                            { e ->
                                dtlFragmentPresenter.handleError("Failed getting Filtered Merchants: e: " + e.message)
                                Timber.tag(TAG).e(e)
                            })
                    if (disposable2 != null) {
                        disposable.add(disposable2)
                    }
                }
            } catch (e: Exception) {
                dtlFragmentPresenter.handleError(e)
                Timber.tag(TAG).v(e, "Failed getting Filtered Merchants: e: " + e.message)
            }
        }
        tokenCheckDisposables = null
        return disposable
    }

    /**
     * The query s is passed as given. An empty list of locations leads to no presenter call.
     */
    override fun getLocationsList( context: Context, s: String): Disposable {
        val disposable = CompositeDisposable()

        tokenCheckDisposables = disposable
        getIsSSOTokenValid( context) {
            try {
                val disposable1 = GetLocationsHandler(
                        "Token token=" + PreferenceUtils.getInstance(context)!!.getSharedServicesToken,
                        s
                ).execute()
                if (disposable1 != null) {
                    val disposable2 = disposable1.subscribe(
                            { locationsList ->
                                if (!locationsList.isEmpty()) {
                                    Timber.tag(TAG).v("Got Locations List")

                                    dtlFragmentPresenter.handleLocationsResponse(locationsList)
                                }
                            },
                            { e ->
                                dtlFragmentPresenter.handleError("Failed getting Locations: e: " + e.message)
                                Timber.tag(TAG).e(e)
                            })
                    // Same ownership rule as the merchant fetches: the location request joins the
                    // returned handle, so disposing it cancels the request.
                    if (disposable2 != null) {
                        disposable.add(disposable2)
                    }
                }
            } catch (e: Exception) {
                dtlFragmentPresenter.handleError(e)
                Timber.tag(TAG).v(e, "Failed getting Locations: e: " + e.message)
            }
        }
        tokenCheckDisposables = null
        return disposable
    }

    /**
     * Replaces the presenter for all later callbacks, including those of requests already in
     * flight.
     */
    override fun setPresenter(presenter: DTLFragmentContract.Presenter) {
        this.dtlFragmentPresenter = presenter
    }

    /**
     * The stored context is not what the fetches use; each fetch method uses the context passed to
     * it.
     */
    override fun setUpModel(context: Context) {
        this.context = context
    }

    companion object {

        /**
         * Tag shared by every log line from these calls.
         */
        private const val TAG = "DTLCalls"
    }
}
