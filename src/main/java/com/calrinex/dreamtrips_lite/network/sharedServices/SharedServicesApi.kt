/*
 * Declares read-only lookups against shared back-office services: states for a country code, the
 * locale list and a token check. Each lookup returns the raw Retrofit Response.
 */
package com.calrinex.dreamtrips_lite.network.sharedServices

import com.calrinex.dreamtrips_lite.models.locale.Countries
import com.calrinex.dreamtrips_lite.models.locale.States
import io.reactivex.Observable
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

interface SharedServicesApi {
    @GET("BackofficeServices.svc/GetStateCountries")
    fun getStates(@Query("cc") country: String): Observable<Response<List<States>>>

    @GET("LandingPageServices.svc/GetLocales")
    fun getCountries(): Observable<Response<List<Countries>>>

    /**
     * The check result is read as a String body rather than a parsed model.
     */
    @GET("Authentication.svc/ValidateToken")
    fun getIsSSOTokenValid(@Query("token") token: String): Observable<Response<String>>

}
