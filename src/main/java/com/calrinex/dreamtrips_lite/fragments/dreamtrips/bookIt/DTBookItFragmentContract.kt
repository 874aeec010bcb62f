/*
 * Declares the Model, View and Presenter roles of the Book It screen: the view asks the presenter
 * for request headers, which it builds from the model's stored token.
 */
package com.calrinex.dreamtrips_lite.fragments.dreamtrips.bookIt

import android.content.Context

import com.calrinex.dreamtrips_lite.baseClasses.mvp.BaseModel
import com.calrinex.dreamtrips_lite.baseClasses.mvp.BasePresenter
import com.calrinex.dreamtrips_lite.baseClasses.mvp.BaseView

interface DTBookItFragmentContract {
    interface Model : BaseModel<Presenter> {
        fun getSharedServicesTokenFromSharedPref(context: Context): String
    }

   interface View : BaseView<Presenter>

    interface Presenter : BasePresenter{
        fun assembleBookItHeader(context: Context) : HashMap<String?,String?>
    }
}
