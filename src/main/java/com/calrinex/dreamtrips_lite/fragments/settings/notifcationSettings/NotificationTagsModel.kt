/*
 * Performs the two notification-hub requests and turns their results into presenter callbacks.
 * Each method builds a handler from the registration id and a "Bearer " header, executes it to get
 * an Observable, and subscribes to it. Successful results go to handleResponse. Stream errors,
 * exceptions thrown synchronously and, for updates, responses flagged as errors all go to
 * handleError. setUpModel stores a context, and setPresenter can redirect callbacks to another
 * presenter.
 */
package com.calrinex.dreamtrips_lite.fragments.settings.notifcationSettings

import android.content.Context

import com.calrinex.dreamtrips_lite.models.azure.HubRegistrationResponse
import com.calrinex.dreamtrips_lite.models.azure.NotificationTag
import com.calrinex.dreamtrips_lite.network.handlers.AzureHubGetNotificationTagsHandler
import com.calrinex.dreamtrips_lite.network.handlers.AzureHubPostNotificationTagsUpdateHandler

import io.reactivex.Observable

import timber.log.Timber

class NotificationTagsModel(private var nTFragmentPresenter: NotificationTagsContract.Presenter) :
    NotificationTagsContract.Model {

    private var context: Context? = null

    companion object {
        private const val TAG = "FirebaseService tags"
    }

    override fun setPresenter(presenter: NotificationTagsContract.Presenter){
        this.nTFragmentPresenter = presenter
    }

    override fun setUpModel(context: Context) {
        this.context = context
    }

    override fun getNotificationTagsCall(registrationId: String, wvToken: String){
        try {
            // The header is "Bearer " followed by the token, for example "Bearer abc". If execute
            // returns null, nothing is subscribed and the presenter gets no callback.
            val getNotificationTagsCall: Observable<ArrayList<NotificationTag>>? = AzureHubGetNotificationTagsHandler(registrationId, "Bearer $wvToken").execute()
            getNotificationTagsCall?.subscribe({ notificationTagsResponse: ArrayList<NotificationTag> ->
                if (notificationTagsResponse.isNotEmpty()) {
                    Timber.tag(TAG).v("Got Notification Tags")
                    nTFragmentPresenter.handleResponse(notificationTagsResponse)
                }
            }, { error: Throwable ->
                nTFragmentPresenter.handleError(error)
                Timber.tag(TAG).e(error)
            })
        } catch (e: Exception) {
            // This catch covers exceptions thrown while building, executing or subscribing. Errors
            // that arrive later in the stream go to the error lambda instead.
            nTFragmentPresenter.handleError(e)
            Timber.tag(TAG).v(e, "Failed to get Notification Tags: e: " + e.message)
        }
    }

    override fun postUpdateNotificationTagsCall(registrationId: String, wvToken: String, selectedTagList : Set<String>){
        try {
            val hubRegResponse: Observable<HubRegistrationResponse>? =
                AzureHubPostNotificationTagsUpdateHandler(
                    registrationId,
                    "Bearer $wvToken",
                    selectedTagList
                ).execute()
            hubRegResponse?.subscribe({ regResponse: HubRegistrationResponse ->
                if(!(regResponse.isError)){
                    Timber.tag(TAG).v("TAGS UPDATED")
                    nTFragmentPresenter.handleResponse(regResponse)
                } else {
                    nTFragmentPresenter.handleError("Failed updating Notification Tags")
                }
            }, { error: Throwable ->
                nTFragmentPresenter.handleError(error)
                Timber.tag(TAG).e(error)
            })
        } catch (e: Exception) {
            // Synchronous failures of the update are reported to the presenter the same way as
            // stream errors.
            nTFragmentPresenter.handleError(e)
            Timber.tag(TAG).v(e, "Failed to get Notification Tags: e: " + e.message)
        }
    }
}
