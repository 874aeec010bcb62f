/*
 * Fetches the customer's sent digital dream-giver cards from the core API with RxJava, running the
 * request on the IO scheduler and handling results on the Android main thread. Each fetch reports
 * through the presenter. A 200 body goes to passResponseToPresenter for the first page or to
 * passPaginatedResponseToPresenter for later pages. A non-200 error body, a stream error, or an
 * exception thrown while building the call goes to handleError. The presenter must be set first,
 * through the constructor or setPresenter, because every callback dereferences it with !!.
 */
package com.calrinex.dreamtrips_lite.fragments.dreamgiver.sent

import android.content.Context

import com.calrinex.dreamtrips_lite.models.dreamgiver.DreamGiverCards
import com.calrinex.dreamtrips_lite.network.coreAPI.CoreApiService
import com.calrinex.dreamtrips_lite.utils.PreferenceUtils

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import retrofit2.Response

class DGSentFragmentModel(private var dGSentFragmentPresenter: DGSentFragmentContract.Presenter?) : DGSentFragmentContract.Model {

    /**
     * Passed as the final argument of getDreamGiverCards in both fetches.
     */
    val sent = "sent"
    /**
     * One page size shared by the first-page and paginated requests.
     */
    val pageSize = 20

    override fun setPresenter(presenter: DGSentFragmentContract.Presenter) {
        this.dGSentFragmentPresenter = presenter
    }

    override fun setUpModel(context: Context) {

    }

    override fun getSentCardsList(customerId: String) {
        try {
            // Always asks for page 1, whatever has been loaded before.
            val dreamGiverCards = CoreApiService.serviceInstance().getDreamGiverCards("application/json", "API_KEY_PLACEHOLDER", customerId, 1, pageSize, "digital", sent)
            dreamGiverCards.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Observer<Response<DreamGiverCards>> {
                        override fun onComplete() {
                        }

                        override fun onSubscribe(d: Disposable) {
                        }

                        override fun onNext(t: Response<DreamGiverCards>) {
                            // Only exactly 200 counts as success. A 204, for example, goes to
                            // handleError, and Retrofit's errorBody() is null for successful
                            // responses, so the presenter receives null.
                            if (t.code() != 200) {
                                dGSentFragmentPresenter!!.handleError(t.errorBody())
                            } else {
                                // The body can be null, which the presenter's nullable parameter
                                // allows.
                                dGSentFragmentPresenter!!.passResponseToPresenter(t.body())
                            }
                        }

                        // Network and conversion failures arrive here instead of in onNext.
                        override fun onError(e: Throwable) {
                            dGSentFragmentPresenter!!.handleError(e)
                        }
                    })

        } catch (e: Exception) {
            // Catches only exceptions thrown synchronously while getting the service or building
            // and subscribing to the call.
            dGSentFragmentPresenter!!.handleError(e)
        }
    }

    /**
     * Same flow as getSentCardsList, but with the caller's page number and the paginated presenter
     * callback.
     */
    override fun getSentCardsListPaginated(customerId: String, pageNumber: Int) {
        try {
            val dreamGiverCards = CoreApiService.serviceInstance().getDreamGiverCards("application/json", "API_KEY_PLACEHOLDER", customerId, pageNumber, pageSize, "digital", sent)
            dreamGiverCards.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Observer<Response<DreamGiverCards>> {
                        override fun onComplete() {
                        }

                        override fun onSubscribe(d: Disposable) {
                        }

                        override fun onNext(t: Response<DreamGiverCards>) {
                            if (t.code() != 200) {
                                dGSentFragmentPresenter!!.handleError(t.errorBody())
                            } else {
                                dGSentFragmentPresenter!!.passPaginatedResponseToPresenter(t.body())
                            }
                        }

                        override fun onError(e: Throwable) {
                            dGSentFragmentPresenter!!.handleError(e)
                        }
                    })

        } catch (e: Exception) {
            dGSentFragmentPresenter!!.handleError(e)
        }
    }

    override fun getCustomerIdFromSharedPref(context: Context): String {
        // The stored user id is what serves as the customer id for both fetches.
        return PreferenceUtils.getInstance(context).getUserID
    }
}
