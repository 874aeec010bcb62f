/*
 * Builds a Retrofit client for the locale endpoint and returns its proxy. Each call to
 * serviceInstance builds everything again: an OkHttp client with body logging, a Gson converter
 * that maps camelCase fields to snake_case JSON keys, and an RxJava2 call adapter. The proxy is
 * stored in networkService and then returned.
 */
package com.calrinex.dreamtrips_lite.network

import com.calrinex.dreamtrips_lite.utils.ServerSetting
import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder
import com.calrinex.dreamtrips_lite.models.launchActivity.LocaleResponse
import io.reactivex.Observable
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET

object LocaleService {
    private lateinit var networkService: GetLocales
    private var networkServiceClient: LocaleService? = null

    fun serviceInstance(): GetLocales {
        if (null == networkServiceClient) networkServiceClient = this
        val interceptor = HttpLoggingInterceptor()
        // BODY level writes request and response lines, all headers and full bodies to the log.
        interceptor.level = HttpLoggingInterceptor.Level.BODY
        val httpClient = OkHttpClient.Builder()
        httpClient.addInterceptor(interceptor).readTimeout(60, TimeUnit.SECONDS)

        val gson = GsonBuilder()
            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
            .create()

        val retrofit = Retrofit.Builder()
            .baseUrl(ServerSetting.url("https://apis-qa.example/translate/"))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .client(httpClient.build())
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()

        networkService = retrofit.create(GetLocales::class.java)
        return networkService
    }

    /**
     * Because the Observable carries a Response, HTTP error statuses arrive through onNext with
     * their code. Only transport or parsing failures go to onError.
     */
    interface GetLocales {
        @GET("api/locales/dreamtripslite")
        fun getLocales(): Observable<Response<LocaleResponse>>
    }
}
