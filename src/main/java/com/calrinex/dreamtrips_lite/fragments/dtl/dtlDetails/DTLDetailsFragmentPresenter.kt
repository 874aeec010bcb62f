package com.calrinex.dreamtrips_lite.fragments.dtl.dtlDetails

import android.content.Context

import com.calrinex.dreamtrips_lite.models.dtl.Merchant

/**
 * Builds its own model with itself as that model's presenter. The view gets results through
 * setupUI and failures through handleError.
 */
class DTLDetailsFragmentPresenter(private val dtlDetailsFragmentView: DTLDetailsFragmentContract.View) : DTLDetailsFragmentContract.Presenter {
    private val dtlDetailsFragmentModel = DTLDetailsFragmentModel(this)
    private var context: Context? = null

    override fun getMerchantDetails(context: Context, merchantId: String) {
        dtlDetailsFragmentModel.getMerchantDetails(context,merchantId)
    }

    override fun handleResponse(response: Merchant) {
        dtlDetailsFragmentView.setupUI(response)
    }

    override fun handleError(baseError: Any?) {
        dtlDetailsFragmentView.handleError(baseError)
    }

    /**
     * Keeps the context here and passes it to the model through setUpModel.
     */
    override fun setUpPresenter(context: Context) {
        this.context = context
        dtlDetailsFragmentModel.setUpModel(context)
    }
}
