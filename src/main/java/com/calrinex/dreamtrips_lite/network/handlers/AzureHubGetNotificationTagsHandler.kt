/*
 * Fetches the notification tags stored for one hub registration. It unwraps the raw Retrofit
 * response into either the tag list or an error, doing the network work off the main thread.
 */
package com.calrinex.dreamtrips_lite.network.handlers

import com.calrinex.dreamtrips_lite.models.azure.NotificationTag
import com.calrinex.dreamtrips_lite.network.azureAPI.HubAPIService
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class AzureHubGetNotificationTagsHandler(private val registrationID: String, private val wvAccessToken: String) {
  private val TAG = "FirebaseService"

  /**
   * A response succeeds only if its code is 200 and its body is non-null. Anything else, such as a
   * 401, fails with an IllegalStateException whose message holds the code and the www-authenticate
   * header.
   */
  fun execute(): Observable<ArrayList<NotificationTag>> {
    return HubAPIService
        .azureHubApi
        .getNotificationTags(registrationID, "application/json", wvAccessToken)
        .flatMap { if (it.code() == 200 && it.body() != null) Observable.just(it.body()!!) else Observable.error(IllegalStateException("${it.code()} is not valid \n *** Header www-authenticate: ${it.headers()["www-authenticate"]}\n\n\n\n")) }
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
  }
}
