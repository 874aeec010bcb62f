/*
 * Describes how a receipt upload moves between view, presenter and model. The presenter passes
 * uploadReceipt on to the model. The model reports the outcome through handleError, handleResponse
 * or handleLogout, which the presenter relays to the view.
 */
package com.calrinex.dreamtrips_lite.fragments.dtl.dtlReceipt

import android.content.Context
import com.calrinex.dreamtrips_lite.baseClasses.mvp.BaseModel
import com.calrinex.dreamtrips_lite.baseClasses.mvp.BasePresenter
import com.calrinex.dreamtrips_lite.baseClasses.mvp.BaseView
import com.calrinex.dreamtrips_lite.fragments.dtl.DTLViewModel
import java.io.File

interface DTLReceiptFragmentContract {

    interface View: BaseView<Presenter> {
        fun handleError(e: Any?)
        fun handleResponse()
    }

    interface Presenter: BasePresenter {
        fun uploadReceipt(context: Context,file: File, dtlId: DTLViewModel)
        fun handleError(e: Any?)
        fun handleResponse()
        fun handleLogout()
    }

    interface Model: BaseModel<Presenter> {
        fun uploadReceipt(context: Context,file: File, dtlId: DTLViewModel)
    }
}
