/*
 * Fetches a trip's details from the network for the presenter and checks the stored SSO token
 * before the screen goes on. After an unauthorized reply it can fetch a fresh token and retry
 * once. Every request runs on the io scheduler and is delivered on the main thread. Results reach
 * the screen only through the presenter's handleResponse, handleTokenCall, handleError and
 * handleLogout. Each subscription is added to disposables, which the presenter clears to stop
 * results that are still pending. setUpModel must run before getIsSSOTokenValid, which reads the
 * context it stores. superUserTokenRetried is shared by the detail and token calls and bounds the
 * retry chain.
 */
package com.calrinex.dreamtrips_lite.fragments.dreamtrips.dreamtripDetails

import android.app.Activity
import android.content.Context

import com.calrinex.dreamtrips_lite.models.dreamtrips.TokenResponse
import com.calrinex.dreamtrips_lite.models.dreamtrips.TripDetailsResponse
import com.calrinex.dreamtrips_lite.network.dreamtripsApi.DreamtripsApiService
import com.calrinex.dreamtrips_lite.network.sharedServices.SharedServicesApiService
import com.calrinex.dreamtrips_lite.utils.LogoutUtils
import com.calrinex.dreamtrips_lite.utils.NetworkUtils
import com.calrinex.dreamtrips_lite.utils.PreferenceUtils

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import retrofit2.Response

import timber.log.Timber

class DTDetailsFragmentModel(private var dTDetailsFragmentPresenter: DTDetailsFragmentContract.Presenter?) :
    DTDetailsFragmentContract.Model {

    var token: String? = null
    private var context: Context? = null
    /**
     * Set when a token fetch starts after a 401, and cleared by a 200 or by a second 401. Example:
     * first 401 turns false into true and fetches a token; the retry's 401 turns true into false
     * and stops.
     */
    private var superUserTokenRetried = false
    val disposables = CompositeDisposable()
    override fun setPresenter(presenter: DTDetailsFragmentContract.Presenter) {
        dTDetailsFragmentPresenter = presenter
    }

    override fun setUpModel(context: Context) {
        this.context = context
    }

    override fun getDreamtripDetails(uid: String, customerId: String?, activity: Activity?) {
        // The activity must be non-null; the !! throws otherwise.
        if (PreferenceUtils.getInstance(activity!!).getSharedServicesToken != null) {
            token = PreferenceUtils.getInstance(activity).getSharedServicesToken!!
        }
        try {
            // The auth header reads the stored shared services token at call time, so a token
            // saved by handleTokenCall is used by the retry.
            DreamtripsApiService.serviceInstance()
                .getDreamtripDetail(
                    uid,
                    "Token token=" + PreferenceUtils.getInstance(activity).getSharedServicesToken,
                    "application/com.dreamtrips.api+json;version=2",
                    PreferenceUtils.getInstance(activity).getUserLanguageCode,
                    "trips-qa.example",
                    NetworkUtils().getDtAppPlatform(),
                    "2.2.0"
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<Response<TripDetailsResponse>> {
                    override fun onNext(value: Response<TripDetailsResponse>) {
                        // Clearing the flag on success lets a later 401 fetch a new token again.
                        if (value.code() == 200) {
                            superUserTokenRetried = false
                            dTDetailsFragmentPresenter!!.handleResponse(value)
                        }
                        if (value.code() == 401) {
                            // The retry passes customerId null, so a further 401 does not log out;
                            // another token is fetched only once per failed request.
                            handleIsWvMember(uid, customerId, activity)
                        }
                        // This check is separate from the 401 branch. An unauthorized reply also
                        // carries an error body, so it reaches handleError as well, and because
                        // that body is not an IOException the view's toastMessage is called.
                        if (value.errorBody() != null) {
                            dTDetailsFragmentPresenter!!.handleError(value.errorBody())
                        }
                    }

                    override fun onError(e: Throwable) {
                        // Transport failures arrive here; an IOException makes the presenter call
                        // informUser.
                        dTDetailsFragmentPresenter!!.handleError(e)
                    }

                    override fun onComplete() {
                    }

                    override fun onSubscribe(d: Disposable) {
                        disposables.add(d)
                    }

                })
        } catch (e: Exception) {
            // Exceptions thrown while building or subscribing are only logged, and the presenter
            // is not told.
            Timber.e("Exception: " + e.message)
        }

    }

    override fun getSuperUserToken(uid: String, activity: Activity?) {
        val map = HashMap<String, String>()
        // The request body sends, under the key "value", what NetworkUtils().md5 derives from the
        // platform string.
        map["value"] = NetworkUtils().md5(NetworkUtils().getDtAppPlatform())
        try {
            DreamtripsApiService.serviceInstance()
                .getSuperUserToken(
                    map,
                    "application/json",
                    "application/com.dreamtrips.api+json;version=2",
                    NetworkUtils().getDtAppPlatform(),
                    "2.2.0"
                ).subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(object : Observer<Response<TokenResponse>> {
                    override fun onNext(value: Response<TokenResponse>) {
                        if (value.code() != 200) {
                            dTDetailsFragmentPresenter!!.handleError(value.errorBody())
                        } else {
                            // On success the token goes to the presenter, which saves it and
                            // repeats getDreamtripDetails with a null customerId. A null body or
                            // activity throws here.
                            dTDetailsFragmentPresenter!!.handleTokenCall(uid, value.body()!!.token.toString(), activity!!)
                        }
                    }

                    override fun onError(e: Throwable) {
                        dTDetailsFragmentPresenter!!.handleError(e)
                    }

                    override fun onComplete() {
                    }

                    override fun onSubscribe(d: Disposable) {
                        disposables.add(d)
                    }

                })
        } catch (e: Exception) {
        }
    }

    override fun getIsSSOTokenValid(onValid: () -> Unit) {
        // context!! throws unless setUpModel ran first.
        val ssoToken = PreferenceUtils.getInstance(context!!.applicationContext!!).getSSOToken
        if (ssoToken != null) {
            SharedServicesApiService.sharedServicesApi.getIsSSOTokenValid(ssoToken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<Response<String>> {
                    override fun onNext(value: Response<String>) {
                        if (value.code() != 200) {
                            dTDetailsFragmentPresenter!!.handleError(value.errorBody())
                        } else {
                            // Only the exact body "True" counts as valid; any other 200 body leads
                            // to logout.
                            if (value.body() == "True") {
                                onValid()
                            } else {
                                dTDetailsFragmentPresenter!!.handleLogout()
                            }
                        }
                    }

                    override fun onError(e: Throwable) {
                        dTDetailsFragmentPresenter!!.handleError(e)
                    }

                    override fun onComplete() {
                    }

                    override fun onSubscribe(d: Disposable) {
                        disposables.add(d)
                    }

                })
        } else {
            // With no stored SSO token the screen logs out without any network call.
            dTDetailsFragmentPresenter!!.handleLogout()
        }
    }

    private fun handleIsWvMember(uid: String, customerId: String?, activity: Activity?) {
        // With a non-null customerId the 401 ends the session through logoutOfIdServer instead of
        // retrying.
        if (customerId != null) {
            LogoutUtils.getInstance().logoutOfIdServer(activity!!)
        } else if (!superUserTokenRetried) {
            superUserTokenRetried = true
            getSuperUserToken(uid, activity)
        } else {
            // Reset so that a later, separate request can again try one token fetch.
            superUserTokenRetried = false
        }
    }

    // region Data Storage
    override fun getUserIdFromSharedPref(context: Context): String? = PreferenceUtils.getInstance(context).getUserID

    override fun getSponsorIdFromSharedPref(context: Context): String? = PreferenceUtils.getInstance(context).getSponsorId

    /**
     * The saved token is what the next getDreamtripDetails puts in its auth header.
     */
    override fun saveSharedServicesTokenInSharedPref(activity: Activity, token: String) {
        PreferenceUtils.getInstance(activity).saveSharedServicesToken(token)
    }
    // endregion
}
