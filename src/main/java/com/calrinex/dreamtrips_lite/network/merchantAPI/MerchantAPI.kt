/*
 * Describes the merchant, transaction, location, exchange-rate and receipt-upload endpoints as
 * Retrofit calls returning RxJava Observables of raw Response objects. Three service objects build
 * this interface with identical setup and different base hosts, so the caller chooses the host by
 * choosing the service. Every path starts with "/", so it resolves from the host root rather than
 * under the base URL's path.
 */
package com.calrinex.dreamtrips_lite.network.merchantAPI

import com.calrinex.dreamtrips_lite.models.dtl.DTLPointsCallBody
import com.calrinex.dreamtrips_lite.models.dtl.ExchangeRequestBody
import com.calrinex.dreamtrips_lite.models.dtl.ExchangeResponse
import com.calrinex.dreamtrips_lite.models.dtl.Merchant
import com.calrinex.dreamtrips_lite.models.dtl.QRResponse
import com.calrinex.dreamtrips_lite.models.dtl.ReceiptItem
import com.calrinex.dreamtrips_lite.models.dtl.SearchLocationResponse
import com.calrinex.dreamtrips_lite.models.dtl.ThinMerchants
import io.reactivex.Observable
import okhttp3.MultipartBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The Content-Type and Accept parameters have defaults and come before the required token, so
 * callers must pass sharedToken and every later argument by name to keep those defaults.
 */
interface MerchantAPI {

    @GET("/api/dtl/v2/merchants/{merchant_id}")
    fun getMerchant(
        @Header("Content-Type") contentType: String = "application/json",
        @Header("Accept") accept: String = "application/com.dreamtrips.api+json;version=2",
        @Header("Authorization") sharedToken: String,
        @Path("merchant_id") merchant_id: String
    ): Observable<Response<Merchant>>

    /**
     * ll, offset, limit and radius are required here. ll and partner_status[] use encoded = true,
     * so their names and values go into the URL unescaped and the caller must encode them first.
     */
    @GET("/api/dtl/v2/merchants")
    fun getMerchants(
        @Header("Content-Type") contentType: String = "application/json",
        @Header("Accept") accept: String = "application/com.dreamtrips.api+json;version=2",
        @Header("Authorization") sharedToken: String,
        @Query(value = "ll", encoded = true) ll: String,
        @Query("offset") offset: Int,
        @Query("limit") limit: Int,
        @Query("radius") radius: Double,
        @Query(value = "partner_status[]", encoded = true) pStatus: String = "participant"
    ): Observable<Response<List<Merchant>>>

    /**
     * A null argument drops its query parameter entirely, so passing only ll and search yields a
     * request with no radius, budget, paging or type filter. search is sent unescaped, so text
     * such as "new york" must be percent-encoded by the caller.
     */
    @GET("/api/dtl/v2/thin_merchants")
    fun getMerchantsWithFilter(
        @Header("Content-Type") contentType: String = "application/json",
        @Header("Accept") accept: String = "application/com.dreamtrips.api+json;version=2",
        @Header("Authorization") sharedToken: String,
        @Query(value = "ll", encoded = true) ll: String,
        @Query("radius") radius: Double?,
        @Query("budget_min") budget_min: Int?,
        @Query("budget_max") budget_max: Int?,
        @Query("offset") offset: Int?,
        @Query("limit") limit: Int?,
        @Query(value = "merchant_types[]", encoded = true) amenity: String?,
        @Query(value = "search", encoded = true) search: String?,
        @Query(value = "partner_status[]", encoded = true) pStatus: String = "participant"
    ): Observable<Response<ThinMerchants>>

    /**
     * merchant_id is inserted into the path after Retrofit's own path-segment encoding, unlike the
     * encoded query values above.
     */
    @POST("/api/dtl/v2/merchants/{merchant_id}/transactions")
    fun getPoints(
        @Header("Content-Type") contentType: String = "application/json",
        @Header("Accept") accept: String = "application/com.dreamtrips.api+json;version=2",
        @Header("Authorization") sharedToken: String,
        @Path("merchant_id") merchant_id: String,
        @Body body: DTLPointsCallBody
    ): Observable<Response<QRResponse>>

    @GET("/api/dtl/v2/locations")
    fun getLocations(
        @Header("Content-Type") contentType: String = "application/json",
        @Header("Accept") accept: String = "application/com.dreamtrips.api+json;version=2",
        @Header("Authorization") sharedToken: String,
        @Query("query") search: String
    ): Observable<Response<List<SearchLocationResponse>>>

    @POST("/finance/exchangerate")
    fun exchangeCurrency(
        @Header("Content-Type") contentType: String = "application/json",
        @Header("Accept") accept: String = "application/com.dreamtrips.api+json;version=2",
        @Header("Authorization") sharedToken: String,
        @Body body: ExchangeRequestBody
    ): Observable<Response<ExchangeResponse>>

    @Multipart
    @POST("/upload")
    fun uploadReceipt(
        @Header("Accept") accept: String = "application/com.dreamtrips.api+json;version=2",
        @Header("Authorization") sharedToken: String,
        @Part image: MultipartBody.Part
    ): Observable<Response<ReceiptItem>>

}
