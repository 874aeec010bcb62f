/*
 * Fetches countries and states through CoreApiService as RxJava observables and reports each
 * outcome to the presenter given in the constructor. A 200 response sends its item list to the
 * matching pass*ListToPresenter method. Any other status code sends the error body to the matching
 * handle*Error method. A stream error or a synchronous exception goes to the same handler.
 * setUpModel and setPresenter do nothing, so the constructor argument is the only link to the
 * presenter.
 */
package com.calrinex.dreamtrips_lite.fragments.dreamgiver.creditCardForm

import android.content.Context

import com.calrinex.dreamtrips_lite.models.dreamgiver.creditCardForm.CountriesResponse
import com.calrinex.dreamtrips_lite.models.dreamgiver.creditCardForm.StatesResponse
import com.calrinex.dreamtrips_lite.network.coreAPI.CoreApiService
import com.calrinex.dreamtrips_lite.utils.PreferenceUtils

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import retrofit2.Response

class DGCreditCardFormFragmentModel(private var dGCreditCardFormFragmentPresenter: DGCreditCardFormFragmentContract.Presenter?) :
    DGCreditCardFormFragmentContract.Model {
    override fun setUpModel(context: Context) {
    }

    override fun getDGCountries() {
        try {
            val dgCountries: Observable<Response<CountriesResponse>>? =
                CoreApiService.serviceInstance().getDGCountries("YOUR_API_TOKEN", "application/json")
            // The request runs on an io thread, and the callbacks run on the main thread, so the
            // presenter can update views directly.
            dgCountries!!.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())?.subscribe(object :
                Observer<Response<CountriesResponse>> {
                override fun onNext(t: Response<CountriesResponse>) {
                    // Example: a 404 sends the raw error body, not a list, so the presenter takes
                    // its toast branch.
                    if (t.code() != 200) {
                        dGCreditCardFormFragmentPresenter!!.handleCountriesError(t.errorBody())
                    } else {
                        // Both the body and its items must be non-null here, or !! throws.
                        dGCreditCardFormFragmentPresenter!!.passCountriesListToPresenter(t.body()!!.items!!)
                    }
                }

                override fun onComplete() {}

                override fun onSubscribe(d: Disposable) {
                }

                // Transport failures such as IOException arrive here and lead to the presenter's
                // informUser path.
                override fun onError(e: Throwable) {
                    dGCreditCardFormFragmentPresenter!!.handleCountriesError(e)
                }

            })
        } catch (e: Exception) {
            // Catches failures raised while the call is being built, before any subscription
            // exists.
            dGCreditCardFormFragmentPresenter!!.handleCountriesError(e)
        }
    }

    /**
     * Reads the code synchronously from preferences, unlike the two network calls.
     */
    override fun getUserCountryCodeFromSharedPref(context: Context): String {
        return PreferenceUtils.getInstance(context).getUserCountryCode
    }

    override fun getDGStates(countrCode: String?) {
        try{
            val dgStates: Observable<Response<StatesResponse>>? =
                CoreApiService.serviceInstance().getDGStates("YOUR_API_TOKEN", "application/json", countrCode!!)
            // Uses the same thread and result routing as getDGCountries, but reports through the
            // states handlers.
            dgStates!!.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())?.subscribe(object :
                Observer<Response<StatesResponse>> {
                override fun onNext(t: Response<StatesResponse>) {
                    if (t.code() != 200) {
                        dGCreditCardFormFragmentPresenter!!.handleStatesError(t.errorBody())
                    } else {
                        dGCreditCardFormFragmentPresenter!!.passStatesListToPresenter(t.body()!!.items!!)
                    }
                }

                override fun onComplete() {}

                override fun onSubscribe(d: Disposable) {
                }

                override fun onError(e: Throwable) {
                    dGCreditCardFormFragmentPresenter!!.handleStatesError(e)
                }

            })

        } catch (e: Exception){
            dGCreditCardFormFragmentPresenter!!.handleStatesError(e)
        }
    }

    override fun setPresenter(presenter: DGCreditCardFormFragmentContract.Presenter) {
    }
}
