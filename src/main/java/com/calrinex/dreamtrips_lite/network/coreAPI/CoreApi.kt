/*
 * Retrofit description of the DreamGiver gift-card endpoints, which CoreApiService.serviceInstance
 * builds against the core API base URL. That service's Gson reads each body and maps fields
 * without annotations from snake_case keys. Each body is wrapped in Response, so a caller checks
 * the status before using it. The client adds no headers, so each caller supplies the API key and
 * also the Content-Type wherever a method takes one.
 */
package com.calrinex.dreamtrips_lite.network.coreAPI

import com.calrinex.dreamtrips_lite.models.dreamgiver.DreamGiverCards
import com.calrinex.dreamtrips_lite.models.dreamgiver.creditCardForm.CountriesResponse
import com.calrinex.dreamtrips_lite.models.dreamgiver.creditCardForm.StatesResponse
import com.calrinex.dreamtrips_lite.models.dreamgiver.purchaseConfirmation.purchase.PurchaseDGCardsRequest
import com.calrinex.dreamtrips_lite.models.dreamgiver.purchaseConfirmation.purchase.TotalAmountCharged
import com.calrinex.dreamtrips_lite.models.dreamgiver.selectCardsAmount.CreditCardsInfoResponse
import com.calrinex.dreamtrips_lite.models.dreamgiver.selectCardsAmount.PriceTierObject
import io.reactivex.Observable
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * DreamGiver gift cards. Every call carries the API key as x-api-key, which the service masks in its logs.
 */
interface CoreApi {

    /**
     * Paging and filters travel as query parameters. For example, page 1 with size 20 adds
     * ?page=1&pageSize=20, then type and status. All four parameters are non-null, so all four are
     * always sent.
     */
    @GET("Customers/{customerId}/DreamGiverCards")
    fun getDreamGiverCards(
        @Header("Content-Type") contentType: String,
        @Header("x-api-key") apiKey: String,
        @Path("customerId") customerId: String,
        @Query("page") page: Int,
        @Query("pageSize") pageSize: Int,
        @Query("type") type: String,
        @Query("status") status: String
    ): Observable<Response<DreamGiverCards>>

    /**
     * The returned price tiers depend on the country code that fills the path.
     */
    @GET("DreamGiverCards/PriceTiers/{countryCode}")
    fun getDreamGiverPriceTiers(
        @Header("Content-Type") contentType: String,
        @Header("x-api-key") apiKey: String,
        @Path("countryCode") countryCode: String
    ): Observable<Response<PriceTierObject>>

    /**
     * This is the one call here that sends no Content-Type header, only the API key.
     */
    @GET("Customers/{customerId}/PaymentInfo")
    fun getCustomerPaymentInfo(
        @Header("x-api-key") apiKey: String,
        @Path("customerId") customerId: String
    ): Observable<Response<CreditCardsInfoResponse>>

    /**
     * It takes the API key first and the Content-Type second, the reverse of the card calls above.
     */
    @GET("Countries")
    fun getDGCountries(
        @Header("x-api-key") apiKey: String,
        @Header("Content-Type") contentType: String
    ): Observable<Response<CountriesResponse>>

    /**
     * Lists the states of the country whose code fills the path.
     */
    @GET("Countries/{countryCode}/States")
    fun getDGStates(
        @Header("x-api-key") apiKey: String,
        @Header("Content-Type") contentType: String,
        @Path("countryCode") countryCode: String
    ): Observable<Response<StatesResponse>>

    /**
     * Only a 200 means the cards were bought; any other status is an unsuccessful purchase.
     */
    @POST("DreamGiverCards/Purchase")
    fun postPurchaseDGCards(
        @Header("x-api-key") apiKey: String,
        @Header("Content-Type") contentType: String,
        @Body purchaseDGCardsRequest: PurchaseDGCardsRequest
    ): Observable<Response<TotalAmountCharged>>
}
