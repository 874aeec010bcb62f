/*
 * Builds one FeedsAPI client on the first access to feedsAPI and reuses it afterwards. The lazy
 * delegate is synchronized, so concurrent first callers still share a single instance. It logs
 * headers and waits up to 60 seconds for reads. It uses a default Gson, so JSON keys must match
 * Kotlin field names or @SerializedName exactly, unlike the snake_case policy in
 * DreamtripsApiService.
 */
package com.calrinex.dreamtrips_lite.network.feedsAPI

import com.calrinex.dreamtrips_lite.utils.ServerSetting
import com.google.gson.Gson

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

object FeedsAPIService {

    val feedsAPI by lazy {
        val interceptor by lazy { HttpLoggingInterceptor() }
        // Log headers only, without the auth token and without request bodies that may carry credentials
        interceptor.redactHeader("Authorization")
        interceptor.level = HttpLoggingInterceptor.Level.HEADERS
        val httpClient = OkHttpClient.Builder()

        httpClient.addInterceptor(interceptor).readTimeout(60, TimeUnit.SECONDS)
        val gson = Gson()
        val retrofit = Retrofit.Builder().baseUrl(ServerSetting.url("https://api.example/api/"))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .client(httpClient.build()).addConverterFactory(GsonConverterFactory.create(gson))
            .build()
        retrofit.create(FeedsAPI::class.java)

    }
}
