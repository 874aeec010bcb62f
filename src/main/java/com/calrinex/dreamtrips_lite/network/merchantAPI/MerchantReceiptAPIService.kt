/*
 * Lazily builds a MerchantAPI client for the receipt-upload host. Its setup matches
 * MerchantAPIService, so only the host decides where calls such as uploadReceipt's /upload are
 * sent.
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

object MerchantReceiptAPIService {

    val merchantAPI: MerchantAPI by lazy {
        val interceptor = HttpLoggingInterceptor()
        interceptor.level = HttpLoggingInterceptor.Level.BODY
        // Keep access tokens out of the log
        interceptor.redactHeader("Authorization")

        // Only the read timeout is raised, to 60 s; the connect and write timeouts stay at
        // OkHttp's 10-second defaults.
        val okHttpClient = OkHttpClient.Builder()
        .addInterceptor(interceptor)
        .readTimeout(60, TimeUnit.SECONDS)

        val gson = Gson()

        Retrofit.Builder()
        .baseUrl(ServerSetting.url("https://receipt-upload.example/"))
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .client(okHttpClient.build())
        .addConverterFactory(GsonConverterFactory.create(gson))
        .build()
        .create(MerchantAPI::class.java)
    }
}
