/*
 * Declares the support case calls: listing case types for a language, creating a case and listing
 * cases, each authorized by an access token header. Replies come wrapped in Response, so error
 * statuses stay on the onNext path with their code.
 */
package com.calrinex.dreamtrips_lite.network.azureAPI

import com.calrinex.dreamtrips_lite.models.azure.SupportCaseResponse
import com.calrinex.dreamtrips_lite.models.azure.SupportCreateCaseRequest
import com.calrinex.dreamtrips_lite.models.azure.SupportCreateCaseResponse
import io.reactivex.Observable
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Case types decode from a JSON object into a String-to-String map, and language is appended to
 * the query as language=value. The create reply is typed nullable, because Response.body() is null
 * for error statuses.
 */
interface SFSupportCaseAPI {

  // Get support case types
  @GET("getcasetypes")
  fun getSupportCaseTypes(@Header("Content-Type") contentType: String = "application/json",
                          @Header("Authorization") rtpAccessToken: String,
                          @Query("language") language: String): Observable<Response<HashMap<String, String>>>

  // Create support case
  @POST("createcase")
  fun postSupportCase(@Header("Content-Type") contentType: String = "application/json",
                      @Header("Authorization") rtpAccessToken: String,
                      @Body body: SupportCreateCaseRequest?): Observable<Response<SupportCreateCaseResponse?>>

  // Get support case list
  @GET("getcases")
  fun getSupportCases(@Header("Content-Type") contentType: String = "application/json",
                      @Header("Authorization") rtpAccessToken: String): Observable<Response<ArrayList<SupportCaseResponse>>>
}
