/*
 * Registers a device with the notification hub. It wraps the user, platform, device, subscription
 * and locale data into a HubRegistrationRequest and posts it with the access token. Only a 200
 * response with a body reaches subscribers.
 */
package com.calrinex.dreamtrips_lite.network.handlers

import com.calrinex.dreamtrips_lite.models.azure.HubRegistrationRequest
import com.calrinex.dreamtrips_lite.models.azure.HubRegistrationResponse
import com.calrinex.dreamtrips_lite.network.azureAPI.HubAPIService
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Each execute call posts a fresh request built from these constructor values.
 */
class AzureHubRegisterHandler(
    private val wvAccessToken: String,
    private val userId: String,
    private val platform: String,
    private val deviceID: String,
    private val hubRegistrationId: String,
    private val subscriptions: List<String>,
    private val locale: String
) {
  private val TAG = "FirebaseService"

  /**
   * The request body takes userId, platform, deviceID, subscriptions and locale in that order. The
   * work runs on the io scheduler and delivers on the Android main thread. A non-200 code or a
   * null body becomes an IllegalStateException that includes the www-authenticate header.
   */
  fun execute(): Observable<HubRegistrationResponse> {
    return HubAPIService
        .azureHubApi
        .postRegisterToHub("application/json",
            wvAccessToken,
            HubRegistrationRequest(userId, platform, deviceID, subscriptions, locale)
        )
        .flatMap { if (it.code() == 200 && it.body() != null) Observable.just(it.body()!!) else Observable.error(IllegalStateException("${it.code()} is not valid \n *** Header www-authenticate: ${it.headers()["www-authenticate"]}\n\n\n\n")) }
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
  }

}
