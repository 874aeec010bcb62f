/*
 * Fetches activated digital DreamGiver cards from the core API with RxJava, running the request on
 * the IO scheduler and delivering the outcome on the Android main thread. Both fetch methods build
 * the same request. They differ only in the page number and in which presenter callback receives a
 * successful body, which lets the presenter tell a first load from a page append. Every failure
 * goes to the presenter's handleError, whether it is a thrown exception, an Rx error or a non-200
 * response. The presenter reference is set by the constructor and can be replaced through
 * setPresenter.
 */
package com.calrinex.dreamtrips_lite.fragments.dreamgiver.activated

import android.content.Context

import com.calrinex.dreamtrips_lite.models.dreamgiver.DreamGiverCards
import com.calrinex.dreamtrips_lite.network.coreAPI.CoreApiService
import com.calrinex.dreamtrips_lite.utils.PreferenceUtils

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import retrofit2.Response

class DGActivatedFragmentModel(private var dGActivatedFragmentPresenter: DGActivatedFragmentContract.Presenter?): DGActivatedFragmentContract.Model {

    /**
     * Status filter sent with both the first-page and paginated requests.
     */
    private val activated = "activated"
    /**
     * Page size sent with both requests, so every page asks for at most 20 cards.
     */
    private val pageSize = 20

    override fun setPresenter(presenter: DGActivatedFragmentContract.Presenter) {
        dGActivatedFragmentPresenter = presenter
    }

    override fun setUpModel(context: Context) {
    }

    override fun getActivatedCardsList(customerId: String) {
        try {
            // The page is fixed at 1, so a successful body goes to passResponseToPresenter as a
            // fresh list rather than an append.
            val dgCards = CoreApiService.serviceInstance().getDreamGiverCards(
                "application/json",
                "YOUR_API_KEY",
                customerId,
                1,
                pageSize,
                "digital",
                activated
            )
            // If the service returns null, the !! throws, and the catch below reports that
            // exception through handleError like any other thrown while building or subscribing.
            dgCards!!
                .subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(object : Observer<Response<DreamGiverCards>> {
                    override fun onComplete() {
                    }

                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onNext(value: Response<DreamGiverCards>) {
                        val res = value
                        // Only exactly code 200 counts as success. Any other code hands
                        // errorBody() to handleError. That value is never an IOException, so the
                        // presenter shows a toast, or only stops loading if the body is null.
                        if (res.code() != 200) {
                            dGActivatedFragmentPresenter!!.handleError(res.errorBody())
                        } else {
                            dGActivatedFragmentPresenter!!.passResponseToPresenter(res.body())
                        }
                    }

                    override fun onError(e: Throwable) {
                        dGActivatedFragmentPresenter!!.handleError(e)
                    }

                })
        } catch (e: Exception) {
            dGActivatedFragmentPresenter!!.handleError(e)
        }
    }


    /**
     * Reads the stored user id through PreferenceUtils, with no network call involved.
     */
    override fun getCustomerIdFromSharedPref(context: Context) =
         PreferenceUtils.getInstance(context).getUserID


    /**
     * Same request as getActivatedCardsList but with the caller's page number. For example,
     * pageNumber 2 asks for the second page of 20, and a successful body goes to
     * passPaginatedResponseToPresenter.
     */
    override fun getActivatedCardsListPaginated(customerId: String, pageNumber: Int) {
        try {
            val dgCards = CoreApiService.serviceInstance().getDreamGiverCards(
                "application/json",
                "YOUR_API_KEY",
                customerId,
                pageNumber,
                pageSize,
                "digital",
                activated
            )
            dgCards!!
                .subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(object : Observer<Response<DreamGiverCards>> {
                    override fun onComplete() {
                    }

                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onNext(value: Response<DreamGiverCards>) {
                        val res = value
                        if (res.code() != 200) {
                            dGActivatedFragmentPresenter!!.handleError(res.errorBody())
                        } else {
                            dGActivatedFragmentPresenter!!.passPaginatedResponseToPresenter(res.body())
                        }
                    }

                    override fun onError(e: Throwable) {
                        dGActivatedFragmentPresenter!!.handleError(e)
                    }
                })
        } catch (e: Exception) {
            dGActivatedFragmentPresenter!!.handleError(e)
        }
    }
}
