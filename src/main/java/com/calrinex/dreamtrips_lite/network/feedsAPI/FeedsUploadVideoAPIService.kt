/*
 * Builds a single Retrofit implementation of FeedsAPI for the upload host, whose base URL is
 * passed through ServerSetting.url. It uses Gson for bodies, RxJava2 call adapters and a 60-second
 * read timeout.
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

object FeedsUploadVideoAPIService {

    /**
     * The lazy block runs once, on first read, and later reads reuse the same client.
     */
    val feedsAPI by lazy {
        val interceptor = HttpLoggingInterceptor()
        // Level NONE keeps the logging interceptor in the chain but logs nothing.
        interceptor.level = HttpLoggingInterceptor.Level.NONE

        val client = OkHttpClient.Builder()
        client.addInterceptor(interceptor).readTimeout(60, TimeUnit.SECONDS)

        val gson = Gson()

        Retrofit.Builder()
                .baseUrl(ServerSetting.url("https://assetuploader.example/api/"))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(client.build())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build().create(FeedsAPI::class.java)
    }
}
