/*
 * Connects the view and the model for receipt uploads. It creates its own DTLReceiptFragmentModel
 * with itself as the callback target and hands uploadReceipt straight to it. It relays the model's
 * handleError and handleResponse to the view unchanged.
 */
package com.calrinex.dreamtrips_lite.fragments.dtl.dtlReceipt

import android.content.Context
import com.calrinex.dreamtrips_lite.fragments.dtl.DTLViewModel
import java.io.File

class DTLReceiptFragmentPresenter(
        private val dtlReceiptFragmentView: DTLReceiptFragmentContract.View
): DTLReceiptFragmentContract.Presenter {

    private var context: Context?= null
    /**
     * Created with this during construction, so the model can report back even before
     * setUpPresenter has run.
     */
    private val dtlDetailsFragmentModel = DTLReceiptFragmentModel(this)

    override fun setUpPresenter(context: Context) {
        this.context = context
        dtlDetailsFragmentModel.setUpModel(context)
    }

    override fun uploadReceipt(context: Context, file: File, viewModel: DTLViewModel) {
        dtlDetailsFragmentModel.uploadReceipt(context,file, viewModel)
    }

    override fun handleError(e: Any?) {
        dtlReceiptFragmentView.handleError(e)
    }

    override fun handleResponse() {
        dtlReceiptFragmentView.handleResponse()
    }

    override fun handleLogout() {
    }

}
