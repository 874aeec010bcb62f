/*
 * Builds the DreamtripsApi client from three parts: an OkHttp client with header-level logging and
 * a 60-second read timeout, a Gson converter that maps camelCase fields to snake_case JSON keys,
 * and the RxJava2 call adapter that turns each endpoint into an Observable. Each serviceInstance
 * call builds a new client and Retrofit instance and overwrites networkService.
 */
package com.calrinex.dreamtrips_lite.network.dreamtripsApi

import com.calrinex.dreamtrips_lite.utils.ServerSetting
import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

object DreamtripsApiService {
    private var networkService: DreamtripsApi? = null
    private var networkServiceClient: DreamtripsApiService? = null

    fun serviceInstance(): DreamtripsApi {
        if (networkServiceClient == null) {
            networkServiceClient = this
        }
        val interceptor by lazy { HttpLoggingInterceptor() }
        // Log headers only, without the auth token and without request bodies that may carry credentials
        interceptor.redactHeader("Authorization")
        interceptor.level = HttpLoggingInterceptor.Level.HEADERS
        val httpClient = OkHttpClient.Builder()

        // Only the read timeout is raised; the connect and write timeouts keep OkHttp's defaults.
        httpClient.addInterceptor(interceptor).readTimeout(60, TimeUnit.SECONDS)
        // For example, a field tripId reads and writes the key trip_id, unless @SerializedName
        // names it explicitly.
        val gson = GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
            .create()
        val retrofit = Retrofit.Builder().baseUrl(ServerSetting.url("https://api.example/api/"))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .client(httpClient.build()).addConverterFactory(GsonConverterFactory.create(gson))
            .build()
        networkService = retrofit.create(DreamtripsApi::class.java)

        // The value is non-null because it was assigned on the previous line.
        return networkService!!
    }
}
