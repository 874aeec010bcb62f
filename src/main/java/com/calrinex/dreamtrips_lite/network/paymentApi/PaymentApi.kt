/*
 * Declares the Retrofit endpoint that posts a payment-method request and returns the token
 * response as an RxJava Observable.
 */
package com.calrinex.dreamtrips_lite.network.paymentApi

import com.calrinex.dreamtrips_lite.models.dreamgiver.purchaseConfirmation.exigoToken.ExigoTokenPaymentRequest
import com.calrinex.dreamtrips_lite.models.dreamgiver.purchaseConfirmation.exigoToken.ExigoTokenReponse
import io.reactivex.Observable
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

interface PaymentApi {
    @POST ("api/v2/PaymentMethod")
    /**
     * Both headers are sent exactly as the caller passes them, and the Response wrapper keeps the
     * status code visible to subscribers.
     */
    fun getExigoToken(
        @Header ("Content-Type") contentType: String,
        @Header("Authorization") bearer: String,
        @Body body: ExigoTokenPaymentRequest
    ): Observable<Response<ExigoTokenReponse>>
}
