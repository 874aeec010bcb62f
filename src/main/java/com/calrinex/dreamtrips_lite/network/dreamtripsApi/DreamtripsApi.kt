package com.calrinex.dreamtrips_lite.network.dreamtripsApi

import com.calrinex.dreamtrips_lite.models.dreamgiver.purchaseConfirmation.paymentSessionToken.PaymentTokenResponse
import com.calrinex.dreamtrips_lite.models.dreamtrips.Region
import com.calrinex.dreamtrips_lite.models.dreamtrips.TokenResponse
import com.calrinex.dreamtrips_lite.models.dreamtrips.TripDetailsResponse
import com.calrinex.dreamtrips_lite.models.dreamtrips.TripResponse
import com.calrinex.dreamtrips_lite.models.launchActivity.user.UserInfoObject

import io.reactivex.Observable

import java.util.ArrayList
import java.util.HashMap

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Every call returns Observable<Response<...>>. A non-2xx status therefore arrives as a Response
 * to check with isSuccessful(), not as onError. Transport failures still go to onError.
 */
interface DreamtripsApi {

    /**
     * The whole relative path is the uid. Path values are percent-encoded, so a "/" in uid becomes
     * %2F rather than a new path segment.
     */
    @GET("{uid}")
    fun getDreamtripDetail(
        @Path("uid") uid: String,
        @Header("Authorization") authorization: String,
        @Header("Accept") accept: String,
        @Header("Accept-Language") acceptLanguage: String,
        @Header("Host") host: String,
        @Header("DT-App-Platform") platform: String,
        @Header("DT-App-Version") version: String
    ): Observable<Response<TripDetailsResponse>?>

    /**
     * Retrofit omits a query parameter whose value is null, so passing null for a nullable Int
     * drops that filter. Non-null Strings are always sent, and an empty one is sent as "key=". The
     * regions value is sent as-is (encoded = true), so the caller must supply it already
     * percent-encoded.
     */
    @GET("trips")
    fun getDreamtripsTrips(
        @Query("page") page: Int,
        @Query("per_page") per_page: Int,
        @Query("query") query: String,
        @Query("duration_min") duration_min: Int?,
        @Query("duration_max") duration_max: Int?,
        @Query("price_min") price_min: Int?,
        @Query("price_max") price_max: Int?,
        @Query("start_date") start_date: String,
        @Query("end_date") endDate: String,
        @Query(value = "regions", encoded = true) regions: String,
        @Query("activities") activities: String,
        @Query("sold_out") sold_out: Int?,
        @Query("liked") liked: Int?,
        @Query("recent") recentFirst: Int?,
        @Header("Authorization") authorization: String,
        @Header("Accept") accept: String,
        @Header("Accept-Language") acceptLanguage: String,
        @Header("DT-App-Platform") platform: String,
        @Header("DT-App-Version") version: String
    ): Observable<Response<ArrayList<TripResponse>?>?>

    /**
     * Same endpoint as getDreamtripsTrips, but the duration and price bounds are non-null Strings.
     * They are always sent, so they cannot be dropped by passing null.
     */
    @GET("trips")
    fun getDreamtripsTripsDefault(
        @Query("page") page: Int,
        @Query("per_page") per_page: Int,
        @Query("query") query: String,
        @Query("duration_min") duration_min: String,
        @Query("duration_max") duration_max: String,
        @Query("price_min") price_min: String,
        @Query("price_max") price_max: String,
        @Query("start_date") start_date: String,
        @Query("end_date") endDate: String,
        @Query(value = "regions", encoded = true) regions: String,
        @Query("activities") activities: String,
        @Query("sold_out") sold_out: Int?,
        @Query("liked") liked: Int?,
        @Query("recent") recentFirst: Int?,
        @Header("Authorization") authorization: String,
        @Header("Accept") accept: String,
        @Header("Accept-Language") acceptLanguage: String,
        @Header("DT-App-Platform") platform: String,
        @Header("DT-App-Version") version: String
    ): Observable<Response<ArrayList<TripResponse>?>?>

    /**
     * This call sends only an Accept header, with no Authorization, Platform or Version header.
     */
    @GET("payments/session_token")
    fun getPaymentSessionToken(@Header("Accept") accept: String): Observable<Response<PaymentTokenResponse>>

    /**
     * Gson serializes the map as a flat JSON object of string pairs, e.g. {"a":"b"}.
     */
    @POST("sessionPreview")
    fun getSuperUserToken(
        @Body body: HashMap<String, String>,
        @Header("Content-Type") contentType: String,
        @Header("Accept") accept: String,
        @Header("DT-App-Platform") platform: String,
        @Header("DT-App-Version") version: String
    ): Observable<Response<TokenResponse?>?>

    @GET("regions")
    fun getTripRegions(
        @Header("Accept") accept: String,
        @Header("Accept-Language") acceptLanguage: String,
        @Header("DT-App-Platform") platform: String,
        @Header("DT-App-Version") version: String
    ): Observable<Response<ArrayList<Region>?>?>

    @POST("sessions/token")
    fun getUserSessionInfo(
        @Body body: HashMap<String, String>,
        @Header("Content-Type") contentType: String,
        @Header("Accept") accept: String,
    ): Observable<Response<UserInfoObject>>

}
