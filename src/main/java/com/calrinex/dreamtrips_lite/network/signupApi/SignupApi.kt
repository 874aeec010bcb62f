/*
 * Declares the customer endpoints for reading pending orders, paying them, checking an ID's status
 * and replacing a stored card. Each call carries the x-api-key header and an ID in the path. All
 * of them except validateGivenId return the Retrofit Response wrapper.
 */
package com.calrinex.dreamtrips_lite.network.signupApi

import com.calrinex.dreamtrips_lite.models.launchActivity.SponsorIdResponse
import com.calrinex.dreamtrips_lite.models.profile.CreditCardInfoObject
import com.calrinex.dreamtrips_lite.models.profile.PendingOrdersResponse
import com.calrinex.dreamtrips_lite.models.profile.PostPayOrdersObject
import io.reactivex.Observable
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

interface SignupApi {

    @GET("Customers/{customerId}/Orders/Pending")
    fun getPendingOrders(
        @Path("customerId") customerId: String,
        @Header("x-api-key") apiKey: String
    ): Observable<Response<PendingOrdersResponse>>

    @POST("Customers/{customerId}/Orders/Pay")
    fun postPayPendingOrders(
        @Path("customerId") customerId: String,
        @Header("x-api-key") apiKey: String,
        @Body postPayOrdersObject: PostPayOrdersObject
    ): Observable<Response<PostPayOrdersObject>>

    /**
     * Because this returns the body type directly, the RxJava adapter delivers a non-2xx status to
     * subscribers as an error rather than as a Response.
     */
    @GET("Customers/{sponsorId}/status")
    fun validateGivenId(
        @Path("sponsorId") id: String,
        @Header("x-api-key") apiKey: String
    ): Observable<SponsorIdResponse>

    /**
     * Both customerId and type are inserted as path segments, so type chooses which card resource
     * under Cards is replaced.
     */
    @PUT("Customers/{customerId}/Cards/{type}")
    fun putUpdateCreditCard(
        @Path("customerId")customerId: String,
        @Path("type")type: String,
        @Header("x-api-key") apiKey: String,
        @Body creditCardInfoObject: CreditCardInfoObject
    ): Observable<Response<CreditCardInfoObject>>


}
