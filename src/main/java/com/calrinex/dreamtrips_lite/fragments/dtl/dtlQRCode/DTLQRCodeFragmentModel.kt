/*
 * Builds a points request from a scanned QR code and the view model's selected DTL, bill total and
 * receipt URL, sends it with the stored shared-services token, and reports the outcome to the
 * presenter. The subscription is kept in disposables so the presenter can cancel it.
 */
package com.calrinex.dreamtrips_lite.fragments.dtl.dtlQRCode

import android.content.Context
import com.calrinex.dreamtrips_lite.fragments.dtl.DTLViewModel
import com.calrinex.dreamtrips_lite.models.dtl.DTLPointsCallBody
import com.calrinex.dreamtrips_lite.models.dtl.QRResponse
import com.calrinex.dreamtrips_lite.models.dtl.ReceiptLocation
import com.calrinex.dreamtrips_lite.network.handlers.GetDTLPointsHandler
import com.calrinex.dreamtrips_lite.utils.DateUtils
import com.calrinex.dreamtrips_lite.utils.PreferenceUtils
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer

class DTLQRCodeFragmentModel(dtlQRCodeFragmentPresenter: DTLQRCodeFragmentContract.Presenter) : DTLQRCodeFragmentContract.Model {

    private var context: Context? = null
    /**
     * Public so the presenter's dispose can clear it; clearing leaves it usable for later checks.
     */
    val disposables = CompositeDisposable()
    /**
     * Set by the constructor and replaceable through setPresenter; every response and error is
     * sent here.
     */
    private var dtlQRCodeFragmentPresenter: DTLQRCodeFragmentContract.Presenter = dtlQRCodeFragmentPresenter

    companion object {
        private const val TAG = "DTLCalls"
    }

    override fun setPresenter(presenter: DTLQRCodeFragmentContract.Presenter) {
        dtlQRCodeFragmentPresenter = presenter
    }

    override fun setUpModel(context: Context) {
        this.context = context
    }

    override fun checkQR(context: Context, qrCode: String, viewModel: DTLViewModel) {
        // These non-null assertions run outside the try, so a missing DTL, bill total or receipt
        // URL throws to the caller instead of reaching handleError. With no currency, "usd" is
        // sent, as the receipt screen shows.
        val dtlPointsCallBody = DTLPointsCallBody(qrCode, viewModel.selectedDTL!!.currencies.firstOrNull()?.code ?: "usd", viewModel.billTotal!!.toFloat(),
                DateUtils().getCurrentTime(), viewModel.receiptFileURL!!,
                ReceiptLocation("${viewModel.selectedDTL!!.coordinates.lat},${viewModel.selectedDTL!!.coordinates.lng}"))
        try {
            "Token token=${PreferenceUtils.getInstance(context).getSharedServicesToken}".run {
                // The block's value is what execute returns; if that is null, nothing is
                // subscribed and neither presenter callback runs.
                GetDTLPointsHandler(this, viewModel.selectedDTL!!.id, dtlPointsCallBody).execute()
            }?.subscribe(Consumer { qrResponse: QRResponse? ->
                qrResponse?.let {
                    // A null response is dropped, so the presenter hears neither success nor error
                    // for it.
                    dtlQRCodeFragmentPresenter.handleResponse(it)
                }
            }, Consumer { e ->
                dtlQRCodeFragmentPresenter.handleError(e.message)
            })?.let { disposables.add(it) }
        } catch (e: Exception) {
            // Only failures thrown while creating or subscribing reach here; errors emitted later
            // by the stream go to the error consumer above, also as a message.
            dtlQRCodeFragmentPresenter.handleError(e.localizedMessage)
        }
    }
}
