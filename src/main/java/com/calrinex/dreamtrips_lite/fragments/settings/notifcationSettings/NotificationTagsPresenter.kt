/*
 * Connects the notification-tag settings screen to NotificationTagsModel, which is given this
 * presenter and reports back through the two handleResponse overloads or handleError. Every
 * callback first hides the loading animation. It then shows the tag list, a success notice or a
 * toast. setUpPresenter must run before any error is handled, because the offline message is read
 * from the stored context.
 */
package com.calrinex.dreamtrips_lite.fragments.settings.notifcationSettings

import android.content.Context
import com.calrinex.dreamtrips_lite.R
import com.calrinex.dreamtrips_lite.models.azure.HubRegistrationResponse
import com.calrinex.dreamtrips_lite.models.azure.NotificationTag
import java.io.IOException

class NotificationTagsPresenter (private val ntFragmentView: NotificationTagsContract.View)  : NotificationTagsContract.Presenter {
    private var context: Context? = null
    /**
     * The model is built with this presenter so that it can call handleResponse and handleError
     * back.
     */
    private val ntFragmentModel = NotificationTagsModel(this)


    override fun setUpPresenter(context: Context) {
        this.context = context
        ntFragmentModel.setUpModel(context)
    }

    override fun getNotificationTags(registrationId: String, wvToken:String) {
        ntFragmentModel.getNotificationTagsCall(registrationId, wvToken)
    }

    override fun updateNotificationTagCall(registrationId: String, wvToken: String, selectedTagList: Set<String>) {
        ntFragmentModel.postUpdateNotificationTagsCall(registrationId,wvToken,selectedTagList)
    }

    /**
     * The list, which may be null, goes to the view unchanged.
     */
    override fun handleResponse(notificationTagsResponse: ArrayList<NotificationTag>?) {
        ntFragmentView.showLoadingAnimation(false)
        ntFragmentView.populateRecyclerView(notificationTagsResponse)
    }

    override fun handleResponse(hubRegistrationResponse: HubRegistrationResponse?) {
        ntFragmentView.showLoadingAnimation(false)
        ntFragmentView.successfulUpdate()

    }


    /**
     * Errors are matched in order. An IOException shows the offline string resource, and otherwise
     * any error whose text contains 401 shows the session message. A null error, or any other
     * error, only stops the loading animation.
     */
    override fun handleError(e: Any?) {
        ntFragmentView.showLoadingAnimation(false)
        if (e != null) {
            if (e is IOException) {
                val errorMessage = context!!.getString((R.string.no_internet_connection))
                ntFragmentView.toastMessage(errorMessage)
            }
            else if(e.toString().contains("401")) {
                ntFragmentView.toastMessage("Your session expired, please login again.")
            }
        }
    }


}
