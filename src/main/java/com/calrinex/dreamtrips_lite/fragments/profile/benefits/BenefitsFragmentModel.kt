package com.calrinex.dreamtrips_lite.fragments.profile.benefits

import android.content.Context

import com.calrinex.dreamtrips_lite.network.handlers.GetBenefitsHandler
import com.calrinex.dreamtrips_lite.network.sharedServices.SharedServicesApiService
import com.calrinex.dreamtrips_lite.utils.PreferenceUtils

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import retrofit2.Response

import timber.log.Timber
import java.io.IOException

/**
 * [BenefitsFragmentModel] is responsible for making a web service call and providing the response back if
 * there is a successful response. In the event of a failure, the error is logged and passed on to the presenter.
 *
 * The class implements the [BenefitsFragmentContract.Model] interface. The model interface has 2 main responsibilities:
 *  - [Base model][BaseModel]: This is to override the setPresenter() method.
 *  - Specific model for [BenefitsFragmentModel].
 *
 * [BenefitsFragmentPresenter] to obtain a response from the API model and is present as [benefitsPresenter].
 */
class BenefitsFragmentModel(private var benefitsPresenter: BenefitsFragmentContract.Presenter?) :
    BenefitsFragmentContract.Model {

    private var context: Context? = null

    override fun setPresenter(presenter: BenefitsFragmentContract.Presenter) {
        benefitsPresenter = presenter
    }

    override fun setUpModel(context: Context) {
        this.context = context
    }

    /**
     * Uses the context passed in, not the stored one, so this call works even before setUpModel.
     * The locale falls back to "en-us" when none is stored.
     */
    override fun makeGetBenefitsCall(context: Context) {
        val getBenefitsHandler = GetBenefitsHandler(
            "Bearer " + PreferenceUtils.getInstance(context).wvAccessToken,
            PreferenceUtils.getInstance(context).getUserLocale ?: "en-us"
        )
        // The subscription is not kept, so it cannot be cancelled from here and may report after
        // the screen is gone.
        getBenefitsHandler.execute().subscribe({
            // Throws if the model was built with a null presenter and setPresenter was never
            // called.
            benefitsPresenter!!.handleBenefitsResponse(it)
        }, {
            Timber.tag("benefits").e("\nGetBenefits API CALL FAILED: ${it.message}\n\tERROR BODY: $it")
            benefitsPresenter!!.handleError(if (it is IOException) it else it.message)
        })
    }

    override fun getIsSSOTokenValid(onValid: () -> Unit) {
        // Requires setUpModel first, or context!! throws.
        val sSOToken = PreferenceUtils.getInstance(context!!.applicationContext).getSSOToken
        sSOToken?.let {
            SharedServicesApiService.sharedServicesApi.getIsSSOTokenValid(
                it
            ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(object :
                    Observer<Response<String>> {
                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onNext(value: Response<String>) {
                        // Any status other than 200 goes to handleError with the error body, not a
                        // Throwable.
                        if (value.code() != 200) {
                            benefitsPresenter!!.handleError(value.errorBody())
                        } else {
                            // Only the exact body "True" counts as valid. Any other body,
                            // including null, logs the user out.
                            if(value.body() == "True"){
                                onValid.invoke()
                            }else{
                                benefitsPresenter!!.handleLogout()
                            }
                        }
                    }

                    override fun onError(e: Throwable) {
                        benefitsPresenter!!.handleError(e)
                    }

                    override fun onComplete() {
                    }
                })
        } ?: benefitsPresenter!!.handleLogout()
    }
}
