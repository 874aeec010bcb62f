/*
 * Fetches one merchant's details through GetMerchantHandler, authorised with the shared services
 * token from PreferenceUtils, and reports the outcome to the presenter. A non-null merchant goes
 * to handleResponse. An error emitted by the Observable goes to handleError as a message string.
 * An exception thrown while building or subscribing goes to handleError as the exception itself.
 */
package com.calrinex.dreamtrips_lite.fragments.dtl.dtlDetails

import android.content.Context

import com.calrinex.dreamtrips_lite.models.dtl.Merchant
import com.calrinex.dreamtrips_lite.network.handlers.GetMerchantHandler
import com.calrinex.dreamtrips_lite.utils.PreferenceUtils

import io.reactivex.Observable
import io.reactivex.functions.Consumer

import timber.log.Timber

class DTLDetailsFragmentModel(private var dtlDetailsFragmentPresenter: DTLDetailsFragmentContract.Presenter) : DTLDetailsFragmentContract.Model {

    private var context: Context? = null
    var token: String? = null


    companion object {

        private const val TAG = "DTLCalls"
    }

    override fun setUpModel(context: Context) {
        this.context = context
    }

    override fun setPresenter(presenter: DTLDetailsFragmentContract.Presenter) {
        this.dtlDetailsFragmentPresenter = presenter
    }

    override fun getMerchantDetails(context: Context, merchantId: String) {
        // When merchantId equals "id", no request is made and the presenter gets no callback.
        if (merchantId != "id") {
            try {
                // The header value is "Token token=" followed by the stored shared services token.
                val getMerchantDetailsHandler: Observable<Merchant>? = GetMerchantHandler("Token token=" + PreferenceUtils.getInstance(context).getSharedServicesToken, merchantId).execute()
                getMerchantDetailsHandler?.subscribe(
                        Consumer { response ->
                            if (response != null) {
                                Timber.tag(TAG).v("Got selected Merchant")
                                dtlDetailsFragmentPresenter.handleResponse(response)
                            }
                        }, Consumer { e ->
                    dtlDetailsFragmentPresenter.handleError("Failed getting selected Merchant: e: "+e.message)
                    Timber.tag(TAG).e(e)
                });

            } catch (e: Exception) {
                dtlDetailsFragmentPresenter.handleError(e)
                Timber.tag(TAG).v(e,"Failed getting selected Merchant: e: "+e.message)
            }
        }
    }
}
