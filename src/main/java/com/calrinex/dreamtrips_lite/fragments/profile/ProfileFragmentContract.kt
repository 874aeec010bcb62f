/*
 * Defines the MVP contract for the profile screen. The View asks the Presenter, which forwards
 * work to the Model. The Model reports back only through Presenter callbacks such as
 * passUserDataToView, passResponseToPresenter, handleError and hideProgressBar. The one exception
 * is getProfileBackgroundPhoto, which returns its value directly.
 */
package com.calrinex.dreamtrips_lite.fragments.profile

import android.content.Context

import com.calrinex.dreamtrips_lite.baseClasses.mvp.BaseModel
import com.calrinex.dreamtrips_lite.baseClasses.mvp.BasePresenter
import com.calrinex.dreamtrips_lite.baseClasses.mvp.BaseView
import com.calrinex.dreamtrips_lite.models.launchActivity.user.User
import com.calrinex.dreamtrips_lite.models.profile.PendingOrdersResponse

import java.io.File

interface ProfileFragmentContract {
    interface View : BaseView<Presenter> {
        fun setUserData(user: User)
        fun handleOnBackPressedForFragment()
        fun informUser()
        fun toastMessage()
        /**
         * The presenter passes null when the pending-orders list is empty, which tells the view
         * there is nothing to pay.
         */
        fun setPaymentBannerUI(response: PendingOrdersResponse?)
        fun showProgressBar()
        fun hideProgressBar()
    }

    interface Presenter : BasePresenter {
        fun getUserData(context: Context)
        fun passUserDataToView(user: User)
        /**
         * Takes Any? because it receives both thrown exceptions and raw HTTP error bodies.
         */
        fun handleError(e: Any?)
        fun passResponseToPresenter(response: PendingOrdersResponse?)
        fun makePendingOrdersCall(customerId: String)
        fun saveBackgroundPhotoURI(context: Context, uri: String)
        /**
         * Synchronous, unlike the other reads, because the value comes straight from preferences.
         */
        fun getProfileBackgroundPhoto(context: Context): String?
        fun updateUserInfo(context: Context, info: String)
        fun uploadAvatar(context: Context, file: File)
        fun uploadCover(context: Context, file: File)
        fun hideProgressBar()
    }

    interface Model : BaseModel<Presenter> {
        fun getUserData(context: Context)
        fun getPendingOrdersList(customerId: String)
        fun saveBackgroundPhotoURI(context: Context, uri: String)
        fun getProfileBackgroundPhoto(context: Context): String?
        fun updateUserInfo(context: Context, info: String)
        fun uploadAvatarCall(context: Context, file: File)
        fun uploadCoverCall(context: Context, file: File)
    }
}
