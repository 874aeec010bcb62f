/*
 * Lazily builds the MerchantAPI client for the merchant host, using the same logging, timeout,
 * plain Gson and RxJava2 setup as the other MerchantAPI services.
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

object MerchantAPIService {

    val merchantAPI : MerchantAPI by lazy {
        val interceptor = HttpLoggingInterceptor()
        interceptor.level = HttpLoggingInterceptor.Level.BODY
        // Keep access tokens out of the log
        interceptor.redactHeader("Authorization")

        val okHttpClient = OkHttpClient.Builder()
        .addInterceptor(interceptor)
        .readTimeout(60, TimeUnit.SECONDS)

        val gson = Gson()

        // Because the interface paths are rooted, any path in this base URL is dropped:
        // /api/dtl/v2/merchants resolves to the host plus /api/dtl/v2/merchants, not
        // /api/api/dtl/v2/merchants.
        Retrofit.Builder()
        .baseUrl(ServerSetting.url("https://merchant-api.example/api/"))
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .client(okHttpClient.build())
        .addConverterFactory(GsonConverterFactory.create(gson))
        .build()
        .create(MerchantAPI::class.java)
    }
}
