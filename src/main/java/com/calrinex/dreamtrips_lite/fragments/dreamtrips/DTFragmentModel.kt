/*
 * Fetches pages of trips from the trips API and routes each outcome to the presenter.
 * getDreamtripsTrips picks one of two request shapes: a default one that sends no nights or price
 * bounds, or a filtered one that carries them, both with a page size of 20 and a token read from
 * shared preferences. Responses are observed on the main thread, where 200 goes to handleResponse,
 * 401 to handleIsWvMember, and any other status or error to handleApiCallError. For a guest, a 401
 * fetches a new token, and the presenter's handleTokenCall stores it and calls getDreamtripsTrips
 * again, with superUserTokenRetried limiting this to one refresh. setUpModel must run before any
 * request.
 */
package com.calrinex.dreamtrips_lite.fragments.dreamtrips

import android.app.Activity
import android.content.Context

import com.calrinex.dreamtrips_lite.models.dreamtrips.DreamtripsFilterObject
import com.calrinex.dreamtrips_lite.models.dreamtrips.TokenResponse
import com.calrinex.dreamtrips_lite.models.dreamtrips.TripResponse
import com.calrinex.dreamtrips_lite.network.dreamtripsApi.DreamtripsApiService
import com.calrinex.dreamtrips_lite.utils.LogoutUtils
import com.calrinex.dreamtrips_lite.utils.NetworkUtils
import com.calrinex.dreamtrips_lite.utils.PreferenceUtils

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList

import retrofit2.Response

class DTFragmentModel(
    private var dTFragmentPresenter: DTFragmentContract.Presenter?
) : DTFragmentContract.Model {

    /**
     * Set by setUpModel; both request paths unwrap it with !! outside their try blocks, so it must
     * be set before any request.
     */
    private var context : Context? = null
    /**
     * Holds the last token read from preferences and persists across calls, so when the preference
     * is null the previously read value is sent again.
     */
    var token: String? = null
    /**
     * True after a guest 401 has started a token refresh; a further 401 in that state ends in an
     * error instead of another refresh, and a 200 clears it.
     */
    private var superUserTokenRetried = false

    override fun setPresenter(presenter: DTFragmentContract.Presenter) {
        dTFragmentPresenter = presenter
    }

    override fun setUpModel(context: Context) {
        this.context = context
    }

    override fun getDreamtripsTrips(
        page: Int?,
        query: String,
        dreamtripsFilterObject: DreamtripsFilterObject,
        customerId: String?,
        activity: Activity
    ) {
        // A null page means the first page, e.g. makeFirstApiCall passes null, so pageRequested is
        // 1 and the result is reported as not paginated.
        var pageRequested = 1
        if (page != null) {
            pageRequested = page
        }
        
        if (PreferenceUtils.getInstance(context!!).getSharedServicesToken != null) {
            token = PreferenceUtils.getInstance(context!!).getSharedServicesToken!!
        }

        // Default filters go to a separate endpoint and return early, so the filtered request
        // below never runs for them.
        if(dreamtripsFilterObject.isDefault) {
            getDreamtripsDefaultTrips(page, query, dreamtripsFilterObject, customerId, activity)
        } else {
            try {
                // Prices are converted with toInt() before sending, and the region argument is
                // null when every region is selected; a missing language code makes !! throw,
                // which the catch below turns into the generic error.
                DreamtripsApiService.serviceInstance().getDreamtripsTrips(
                    pageRequested,
                    20,
                    query,
                    dreamtripsFilterObject.minNights,
                    dreamtripsFilterObject.maxNights,
                    dreamtripsFilterObject.minPrice.toInt(),
                    dreamtripsFilterObject.maxPrice.toInt(),
                    dreamtripsFilterObject.getStartDateAsString(),
                    dreamtripsFilterObject.getEndDateAsString(),
                    dTFragmentPresenter!!.setRegionsForApiCall(),
                    null,
                    dreamtripsFilterObject.getShowSoldOut_2(),
                    0,
                    dreamtripsFilterObject.getShowRecentlyAdded_2(),
                    "Token token=" + token,
                    "application/com.dreamtrips.api+json;version=2",
                    PreferenceUtils.getInstance(activity).getUserLanguageCode!!,
                    NetworkUtils().getDtAppPlatform(),
                    "2.2.0"
                )?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())
                    ?.subscribe(object : Observer<Response<ArrayList<TripResponse>>> {
                        override fun onSubscribe(d: Disposable) {}
                        override fun onNext(t: Response<ArrayList<TripResponse>>) {
                            // Retrofit delivers non-2xx responses wrapped in Response through
                            // onNext rather than onError, which is why statuses are dispatched
                            // here.
                            when(t.code()) {
                                200 -> {
                                    // A success ends any token retry cycle, so a later 401 may
                                    // refresh the token again.
                                    superUserTokenRetried = false
                                    // Page 1 is reported with isPaginated false, and every other
                                    // page, e.g. page 3, with true.
                                    if(pageRequested == 1) {
                                        dTFragmentPresenter!!.handleResponse(t, false, query)
                                    } else {
                                        dTFragmentPresenter!!.handleResponse(t, true, query)
                                    }

                                }
                                401 -> {
                                    handleIsWvMember(
                                        query,
                                        dreamtripsFilterObject,
                                        customerId,
                                        activity,
                                        pageRequested
                                    )
                                }
                                else -> {
                                    // Other statuses, e.g. 500, carry no Throwable, so the
                                    // presenter shows the generic error rather than the internet
                                    // one.
                                    dTFragmentPresenter!!.handleApiCallError(null, query)
                                }
                            }
                        }

                        // Transport failures arrive here; an IOException makes the presenter show
                        // the internet error message.
                        override fun onError(e: Throwable) {
                            dTFragmentPresenter!!.handleApiCallError(e, query)
                        }

                        override fun onComplete() {}

                    })
            } catch (e : Exception) {
                // Exceptions thrown while building or subscribing to the request end here with a
                // null Throwable, so the generic error is shown.
                dTFragmentPresenter!!.handleApiCallError(null, query)
            }
        }
    }

    /**
     * Requests a new guest token by posting the md5 of the platform value. On 200 the token goes
     * to the presenter with a null customer id, so the repeated trip request stays on the guest
     * path and a second 401 reaches the retry-limit branch rather than logout.
     */
    fun getSuperUserToken(page: Int?, query: String, dreamtripsFilterObject: DreamtripsFilterObject, activity: Activity?) {
        val params = hashMapOf(
            "value" to NetworkUtils().md5(NetworkUtils().getDtAppPlatform())
        )
         try {
            DreamtripsApiService.serviceInstance().getSuperUserToken(
                body = params,
                contentType = "application/json",
                accept = "application/com.dreamtrips.api+json;version=2",
                platform = NetworkUtils().getDtAppPlatform(),
                version = "2.2.0")
                .subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(object: Observer<Response<TokenResponse>> {
                    override fun onSubscribe(d: Disposable) {}

                    override fun onNext(t: Response<TokenResponse>) {
                        when(t.code()) {
                            200 -> {
                                dTFragmentPresenter!!.handleTokenCall(
                                    page,
                                    t.body()!!.token.toString(),
                                    query,
                                    dreamtripsFilterObject,
                                    null,
                                    activity)
                            }
                            else -> {
                                // A non-200 token response ends the flow with the generic error
                                // and no further retry.
                                dTFragmentPresenter!!.handleApiCallError(null, query)
                            }
                        }

                    }

                    override fun onError(e: Throwable) {
                        dTFragmentPresenter!!.handleApiCallError(e, query)
                    }

                    override fun onComplete() {}

                })
        } catch (e: Exception) {
             dTFragmentPresenter!!.handleApiCallError(null, query)
        }
    }

    // Unauthorized: a signed-in member is logged out, a guest gets a new token and the request is retried once
    fun handleIsWvMember(
        query: String?,
        dreamtripsFilterObject: DreamtripsFilterObject?,
        customerId: String?,
        activity: Activity?,
        pageRequested: Int?,
    ) {
        // A non-null customer id marks a signed-in user, whose 401 triggers logout; no error
        // callback reaches the presenter in that case.
        if (customerId != null) {
            LogoutUtils.getInstance().logoutOfIdServer(activity!!)
        }
        else if (!superUserTokenRetried) {
            // Set before the token request so that if the repeated trip call gets another 401 it
            // falls through to the error branch.
            superUserTokenRetried = true
            getSuperUserToken(pageRequested, query!!, dreamtripsFilterObject!!, activity)
        }
        else {
            // Reset so that a later, independent request can try a token refresh again.
            superUserTokenRetried = false
            dTFragmentPresenter!!.handleApiCallError(null, query!!)
        }
    }

    /**
     * Follows the same flow as the filtered request but sends null for the nights and price
     * bounds, so only the query, dates, regions and the sold-out and recently-added flags narrow
     * the results.
     */
    fun getDreamtripsDefaultTrips(
        page: Int?,
        query: String,
        dreamtripsFilterObject: DreamtripsFilterObject,
        customerId: String?,
        activity: Activity
    ) {
        var pageRequested = 1
        if (page != null) {
            pageRequested = page
        }
        
        if (PreferenceUtils.getInstance(context!!).getSharedServicesToken != null) {
            token = PreferenceUtils.getInstance(context!!).getSharedServicesToken!!
        }

        try {
            DreamtripsApiService.serviceInstance().getDreamtripsTripsDefault(
                pageRequested,
                20,
                query,
                null,
                null,
                null,
                null,
                dreamtripsFilterObject.getStartDateAsString(),
                dreamtripsFilterObject.getEndDateAsString(),
                dTFragmentPresenter!!.setRegionsForApiCall(),
                null,
                dreamtripsFilterObject.getShowSoldOut_2(),
                0,
                dreamtripsFilterObject.getShowRecentlyAdded_2(),
                "Token token=" + token,
                "application/com.dreamtrips.api+json;version=2",
                PreferenceUtils.getInstance(activity).getUserLanguageCode!!,
                NetworkUtils().getDtAppPlatform(),
                "2.2.0"
            )?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(object : Observer<Response<ArrayList<TripResponse>>> {
                    override fun onSubscribe(d: Disposable) {}

                    override fun onNext(t: Response<ArrayList<TripResponse>>) {
                        when(t.code()) {
                            200 -> {
                                superUserTokenRetried = false
                                if(pageRequested == 1) {
                                    dTFragmentPresenter!!.handleResponse(t, false, query)
                                } else {
                                    dTFragmentPresenter!!.handleResponse(t, true, query)
                                }

                            }
                            // A retry from here goes back through getDreamtripsTrips, which routes
                            // to this method again while the filter is still default.
                            401 -> {
                                handleIsWvMember(
                                    query,
                                    dreamtripsFilterObject,
                                    customerId,
                                    activity,
                                    pageRequested
                                )
                            }
                            else -> {
                                dTFragmentPresenter!!.handleApiCallError(null, query)
                            }
                        }
                    }

                    override fun onError(e: Throwable) {dTFragmentPresenter!!.handleApiCallError(e, query)}

                    override fun onComplete() {}

                })
        } catch (e : Exception) {
            dTFragmentPresenter!!.handleApiCallError(null, query)
        }
    }

    /**
     * Called by the presenter with a freshly fetched token; the next getDreamtripsTrips reads it
     * back into token.
     */
    override fun saveSharedServicesTokenInSharedPref(activity: Activity, token: String?) {
        PreferenceUtils.getInstance(activity).saveSharedServicesToken(token)
    }

    /**
     * Reads the stored user id and exposes it through the presenter's method of the same name.
     */
    override fun getCustomerIdFromSharedPref(context: Context): String? {
        return PreferenceUtils.getInstance(context).getUserID
    }
}
