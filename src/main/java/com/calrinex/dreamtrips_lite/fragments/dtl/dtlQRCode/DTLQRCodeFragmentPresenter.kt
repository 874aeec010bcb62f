/*
 * Relays QR checks from the view to a model it creates itself, and passes the model's responses
 * and error messages back to the same view.
 */
package com.calrinex.dreamtrips_lite.fragments.dtl.dtlQRCode

import android.content.Context
import com.calrinex.dreamtrips_lite.fragments.dtl.DTLViewModel
import com.calrinex.dreamtrips_lite.models.dtl.QRResponse

class DTLQRCodeFragmentPresenter(dtlQRFragmentView: DTLQRCodeFragmentContract.View) : DTLQRCodeFragmentContract.Presenter {

    private val dtlQRFragmentView: DTLQRCodeFragmentContract.View = dtlQRFragmentView

    private var context: Context? = null
    private val dtlQRCodeFragmentModel: DTLQRCodeFragmentModel = DTLQRCodeFragmentModel(this)

    override fun setUpPresenter(context: Context) {
        this.context = context
        // The model keeps this context, though checkQR still hands its own context to the model on
        // each call.
        dtlQRCodeFragmentModel.setUpModel(context)
    }

    override fun handleError(e: Any?) {
        dtlQRFragmentView.handleError(e)
    }

    override fun checkQR(context: Context, qrCode: String, viewModel: DTLViewModel) {
        dtlQRCodeFragmentModel.checkQR(context, qrCode, viewModel)
    }

    override fun handleResponse(qrResponse: QRResponse) {
        dtlQRFragmentView.handleResponse(qrResponse)
    }

    override fun dispose() {
        // clear, unlike dispose, cancels running requests while letting the composite accept later
        // ones.
        dtlQRCodeFragmentModel.disposables.clear()
    }

}
