/*
 * Lazily builds a MerchantAPI client aimed at the exchange host, with body logging, a 60-second
 * read timeout and RxJava2 adapters. It exposes the full MerchantAPI interface, so any of its
 * calls can be sent to this host.
 */
package com.calrinex.dreamtrips_lite.network.merchantAPI

import com.calrinex.dreamtrips_lite.utils.ServerSetting
import com.google.gson.Gson
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

object ExchangeAPIService {

    val exchangeAPI : MerchantAPI by lazy {
        val interceptor = HttpLoggingInterceptor()
        interceptor.level = HttpLoggingInterceptor.Level.BODY
        // Keep access tokens out of the log
        interceptor.redactHeader("Authorization")

        val okHttpClient = OkHttpClient.Builder()
        .addInterceptor(interceptor)
        .readTimeout(60, TimeUnit.SECONDS)

        // Plain Gson has no naming policy, so model field names must match JSON keys exactly,
        // unlike the snake-case mapping in ManageMembershipApiService.
        val gson = Gson()

        Retrofit.Builder()
        .baseUrl(ServerSetting.url("https://exchange-api.example"))
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .client(okHttpClient.build())
        .addConverterFactory(GsonConverterFactory.create(gson))
        .build()
        .create(MerchantAPI::class.java)
    }
}
