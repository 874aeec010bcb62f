/*
 * Connects the profile view to a ProfileFragmentModel, which it creates itself and wires back to
 * itself. Most methods forward straight to the model or the view. The decisions live in
 * handleError, which picks informUser or toastMessage by error type, and passResponseToPresenter,
 * which sends the response or null depending on whether there are pending orders.
 */
package com.calrinex.dreamtrips_lite.fragments.profile

import android.content.Context

import com.calrinex.dreamtrips_lite.models.launchActivity.user.User
import com.calrinex.dreamtrips_lite.models.profile.PendingOrdersResponse

import java.io.File
import java.io.IOException

class ProfileFragmentPresenter(private val profileFragmentView: ProfileFragmentContract.View) : ProfileFragmentContract.Presenter {
    private val profileFragmentModel: ProfileFragmentModel
    private var context: Context? = null
    /**
     * Stores the context and hands it on to the model's setUpModel.
     */
    override fun setUpPresenter(context: Context) {
        this.context = context
        profileFragmentModel.setUpModel(context)
    }

    override fun getUserData(context: Context) {
        profileFragmentModel.getUserData(context)
    }

    override fun passUserDataToView(user: User) {
        profileFragmentView.setUserData(user)
    }

    /**
     * A null error is ignored. An IOException, such as a network failure, leads to informUser.
     * Anything else, including an HTTP error body, leads to toastMessage.
     */
    override fun handleError(e: Any?) {
        if (e != null) {
            if (e is IOException) {
                profileFragmentView.informUser()
            } else {
                profileFragmentView.toastMessage()
            }
        }
    }

    override fun passResponseToPresenter(response: PendingOrdersResponse?) {
        // For example, a response with two items reaches the banner unchanged, while an empty
        // items list sends null.
        if (response!!.items!!.isNotEmpty()) { // pending orders exist
            profileFragmentView.setPaymentBannerUI(response)
        } else { // no pending orders
            profileFragmentView.setPaymentBannerUI(null)
        }
    }

    override fun makePendingOrdersCall(customerId: String) {
        profileFragmentModel.getPendingOrdersList(customerId)
    }

    override fun saveBackgroundPhotoURI(context: Context, uri: String) {
        profileFragmentModel.saveBackgroundPhotoURI(context, uri)
    }

    override fun getProfileBackgroundPhoto(context: Context): String? {
        return profileFragmentModel.getProfileBackgroundPhoto(context)
    }

    override fun updateUserInfo(context: Context, info: String) {
        profileFragmentModel.updateUserInfo(context, info)
    }

    override fun uploadAvatar(context: Context, file: File) {
        profileFragmentModel.uploadAvatarCall(context, file)
    }

    override fun uploadCover(context: Context, file: File) {
        profileFragmentModel.uploadCoverCall(context, file)
    }

    override fun hideProgressBar() {
        profileFragmentView.hideProgressBar()
    }

    /**
     * The model gets this presenter at construction, so model callbacks work from the moment the
     * presenter exists.
     */
    init {
        profileFragmentModel = ProfileFragmentModel(this)
    }
}
