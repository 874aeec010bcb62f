/*
 * Declares the three roles of the select-cards-amount screen and how they talk: the model reports
 * network results through Presenter callbacks such as passPriceTiersToPresenter, isCardOnFile and
 * handleError, and the presenter turns those into View calls.
 */
package com.calrinex.dreamtrips_lite.fragments.dreamgiver.selectCardsAmount

import android.content.Context

import com.calrinex.dreamtrips_lite.baseClasses.mvp.BaseModel
import com.calrinex.dreamtrips_lite.baseClasses.mvp.BasePresenter
import com.calrinex.dreamtrips_lite.baseClasses.mvp.BaseView
import com.calrinex.dreamtrips_lite.models.dreamgiver.selectCardsAmount.CreditCardsInfoResponse
import com.calrinex.dreamtrips_lite.models.dreamgiver.selectCardsAmount.PriceTier

import retrofit2.Response

interface DGSelectCardsAmountFragmentContract {
    interface View: BaseView<Presenter>{
        fun grabPriceTiers(response: List<PriceTier>)
        fun showProgressBar()
        fun hideProgressBar()
        fun informUser()
        fun toastMessage()
        /**
         * Receives true when the customer's payment info lists at least one card on file, and
         * false when that list is null or empty.
         */
        fun cardOnFileButtonLogic(showPurchaseDefaultCardButton: Boolean)
    }
    interface Presenter: BasePresenter{
        fun passPriceTiersToPresenter(response: List<PriceTier>)
        fun makeGetPriceTiersCall(context: Context)
        fun makeGetCustomerPaymentInfoCall(customerId: String)
        fun handleError(e: Any?)
        fun getCustomerIdFromSharedPref(context: Context): String
        fun isCardOnFile(value: Response<CreditCardsInfoResponse>?)
    }
    interface Model: BaseModel<Presenter>{
        fun getCustomerPaymentInfo(customerId: String)
        fun getCustomerIdFromSharedPref(context: Context): String
    }
}
