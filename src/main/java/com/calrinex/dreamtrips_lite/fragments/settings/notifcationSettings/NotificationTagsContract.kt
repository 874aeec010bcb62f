package com.calrinex.dreamtrips_lite.fragments.settings.notifcationSettings

import com.calrinex.dreamtrips_lite.baseClasses.mvp.BaseModel
import com.calrinex.dreamtrips_lite.baseClasses.mvp.BasePresenter
import com.calrinex.dreamtrips_lite.baseClasses.mvp.BaseView
import com.calrinex.dreamtrips_lite.models.azure.HubRegistrationResponse
import com.calrinex.dreamtrips_lite.models.azure.NotificationTag

/**
 * The presenter asks the model to fetch or update tags, and results come back through
 * handleResponse or handleError.
 */
interface NotificationTagsContract {
    interface View : BaseView<Presenter> {
        fun toastMessage(message:String)
        fun showLoadingAnimation(showBool: Boolean)
        /**
         * The list may be null, so implementations must handle a missing list.
         */
        fun populateRecyclerView(notificationTagsResponse: java.util.ArrayList<NotificationTag>?)
        fun successfulUpdate()
    }

    /**
     * handleResponse is overloaded by argument type, so a bare null argument is ambiguous and
     * needs a typed value.
     */
    interface Presenter : BasePresenter {
        // call model to make get notification tags api call
        fun getNotificationTags(registrationId : String, wvToken: String)
        // handle response from model for notification tags call
        fun handleResponse(notificationTagsResponse: ArrayList<NotificationTag>?)
        // call model to make update notification tags api call
        fun updateNotificationTagCall(registrationId: String, wvToken: String, selectedTagList: Set<String>)
        // handle response from model for update notification tags call
        fun handleResponse(hubRegistrationResponse: HubRegistrationResponse?)
        // handle error if any for get notification tags api call or update notification tags api call
        fun handleError(e: Any?)
    }

    interface Model : BaseModel<Presenter> {
        fun getNotificationTagsCall(registrationId : String, wvToken: String)
        /**
         * selectedTagList is a Set, so each tag is passed once.
         */
        fun postUpdateNotificationTagsCall(registrationId : String, wvToken: String, selectedTagList: Set<String>)
    }
}
