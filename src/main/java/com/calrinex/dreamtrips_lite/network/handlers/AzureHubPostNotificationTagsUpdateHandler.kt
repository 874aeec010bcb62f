/*
 * Replaces the notification tags of one hub registration with a given set and emits the resulting
 * registration. Failed responses are turned into Rx errors.
 */
package com.calrinex.dreamtrips_lite.network.handlers

import com.calrinex.dreamtrips_lite.models.azure.HubRegistrationResponse
import com.calrinex.dreamtrips_lite.network.azureAPI.HubAPIService
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Because body is a Set, duplicate tags are already collapsed before they reach the request.
 */
class AzureHubPostNotificationTagsUpdateHandler(private val registrationID: String, private val wvAccessToken: String, private val body: Set<String>) {
  private val TAG = "FirebaseService"

  fun execute(): Observable<HubRegistrationResponse> {
    return HubAPIService
        .azureHubApi
        .postUpdateNotificationTags(registrationID, "application/json", wvAccessToken, body)
        .flatMap {
          // A 200 with a null body still counts as a failure, so subscribers never receive null.
          if (it.code() == 200 && it.body() != null) {
            Observable.just(it.body()!!)
          } else {
            // The message carries the status code and the www-authenticate header. For example, a
            // 403 yields "403 is not valid" followed by that header's value, or "null" when the
            // header is absent.
            Observable.error(IllegalStateException("${it.code()} is not valid \n *** Header www-authenticate: ${it.headers()["www-authenticate"]}\n\n\n\n"))
          }
        }
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
  }
}
