/*
 * Declares the view, presenter and model roles for checking a scanned QR code: the presenter hands
 * the check to the model, and the model's response or error goes back through the presenter to the
 * view.
 */
package com.calrinex.dreamtrips_lite.fragments.dtl.dtlQRCode

import android.content.Context
import com.calrinex.dreamtrips_lite.baseClasses.mvp.BaseModel
import com.calrinex.dreamtrips_lite.baseClasses.mvp.BasePresenter
import com.calrinex.dreamtrips_lite.baseClasses.mvp.BaseView
import com.calrinex.dreamtrips_lite.fragments.dtl.DTLViewModel
import com.calrinex.dreamtrips_lite.models.dtl.QRResponse

interface DTLQRCodeFragmentContract {
    interface View : BaseView<Presenter> {
        fun handleResponse(qrResponse: QRResponse?)
        fun handleError(e: Any?)
    }

    interface Presenter : BasePresenter {
        fun checkQR(context: Context, qrCode: String, viewModel: DTLViewModel)
        fun handleResponse(qrResponse: QRResponse)
        /**
         * Takes Any? because the model passes an error message string here, which may be null.
         */
        fun handleError(e: Any?)
        /**
         * Cancels the points request still running, so no result reaches a view that is gone.
         */
        fun dispose()
    }

    interface Model : BaseModel<Presenter> {
        fun checkQR(context: Context, qrCode: String, viewModel: DTLViewModel)
    }
}
