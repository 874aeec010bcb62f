/*
 * Declares the notification hub calls: posting a registration request, then reading and updating
 * the tags of a registration by its id. Every call takes an access token as its Authorization
 * value. Replies are wrapped in Response, so HTTP errors reach onNext with their status code
 * rather than onError.
 */
package com.calrinex.dreamtrips_lite.network.azureAPI

import com.calrinex.dreamtrips_lite.models.azure.HubRegistrationRequest
import com.calrinex.dreamtrips_lite.models.azure.HubRegistrationResponse
import com.calrinex.dreamtrips_lite.models.azure.NotificationTag
import io.reactivex.Observable
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * Each contentType default comes before required parameters, so a Kotlin caller that skips it must
 * name the remaining arguments. registrationId is URL-encoded into the path, so "abc" resolves to
 * abc/tags under the base URL. The update body, a Set<String>, is sent by Gson as a JSON array.
 */
interface HubAPI {

  // Register with the notification hub
  @POST("register")
  fun postRegisterToHub(@Header("Content-Type") contentType: String = "application/json",
                        @Header("Authorization") wvAccessToken: String,
                        @Body body: HubRegistrationRequest): Observable<Response<HubRegistrationResponse>>

  // Get notification tags list
  @GET("{registrationId}/tags")
  fun getNotificationTags(@Path("registrationId") registrationId: String,
                          @Header("Content-Type") contentType: String = "application/json",
                          @Header("Authorization") wvAccessToken: String): Observable<Response<ArrayList<NotificationTag>>>

  // Update notification tags
  @POST("{registrationId}/tags/update")
  fun postUpdateNotificationTags(@Path("registrationId") registrationId: String,
                                 @Header("Content-Type") contentType: String = "application/json",
                                 @Header("Authorization") wvAccessToken: String,
                                 @Body body: Set<String>): Observable<Response<HubRegistrationResponse>>

}
