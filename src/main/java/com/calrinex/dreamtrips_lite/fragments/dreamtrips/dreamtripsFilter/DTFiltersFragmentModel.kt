/*
 * Fetches trip regions from the DreamTrips API on an IO thread and delivers them on the main
 * thread to the presenter it holds. The request sends a fixed API media type, the user's stored
 * locale, the platform string and a fixed version string. Only a response with code 200 is passed
 * on to the presenter.
 */
package com.calrinex.dreamtrips_lite.fragments.dreamtrips.dreamtripsFilter

import android.content.Context

import com.calrinex.dreamtrips_lite.models.dreamtrips.Region
import com.calrinex.dreamtrips_lite.network.dreamtripsApi.DreamtripsApiService
import com.calrinex.dreamtrips_lite.utils.NetworkUtils
import com.calrinex.dreamtrips_lite.utils.PreferenceUtils

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList

import retrofit2.Response

import timber.log.Timber

class DTFiltersFragmentModel (private var dTFiltersFragmentPresenter: DTFiltersFragmentContract.Presenter?): DTFiltersFragmentContract.Model {

    /**
     * Set by setUpModel but not read here; getDreamTripsRegions uses its own context parameter.
     */
    private var context: Context? = null

    override fun setUpModel(context: Context) {
        this.context = context
    }

    /**
     * Replaces the presenter given to the constructor, so later callbacks go to this one.
     */
    override fun setPresenter(presenter: DTFiltersFragmentContract.Presenter) {
        dTFiltersFragmentPresenter = presenter
    }

    var token: String = ""

    override fun getDreamTripsRegions(context: Context) {
        // Failures are silently ignored; the region list simply stays empty
        try {
            // getUserLocale is force-unwrapped, so a missing locale throws inside the try and no
            // request is sent.
            val call = DreamtripsApiService.serviceInstance().getTripRegions(
                "application/com.dreamtrips.api+json;version=2",
                PreferenceUtils.getInstance(context).getUserLocale!!,
                NetworkUtils().getDtAppPlatform(),
                "2.2.0")

            call?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(object : Observer<Response<ArrayList<Region>>> {
                    override fun onComplete() {
                    }

                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onNext(value: Response<ArrayList<Region>>) {
                        // Any other code, including other 2xx codes, is dropped without calling
                        // the presenter.
                        if (value.code() == 200) {
                            // Each region is logged at verbose level under the tag "Region" before
                            // the whole list is passed on.
                            for (region in value.body()!!) {
                                Timber.tag("Region").v("RE: $region")
                            }

                            dTFiltersFragmentPresenter!!.passRegionsListToPresenter(value.body()!!)
                        }
                    }

                    override fun onError(e: Throwable) {
                    }
                })

        } catch (e: Exception) {}
    }
}
