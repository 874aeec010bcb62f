/*
 * Holds one SharedServicesApi proxy, created on first access to sharedServicesApi and reused
 * afterwards. Its client uses a 60-second read timeout, snake_case Gson naming and an RxJava 2
 * adapter, with the base URL taken from ServerSetting.url.
 */
package com.calrinex.dreamtrips_lite.network.sharedServices

import com.calrinex.dreamtrips_lite.utils.ServerSetting
import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

object SharedServicesApiService {

    /**
     * Kotlin's default lazy is synchronized, so concurrent first reads still build only one proxy.
     */
    val sharedServicesApi: SharedServicesApi by lazy {
        val logging = HttpLoggingInterceptor()
        // Level NONE keeps the interceptor in the chain but prints nothing.
        logging.level = HttpLoggingInterceptor.Level.NONE

        val client = OkHttpClient.Builder()

        client.addInterceptor(logging).readTimeout(60, TimeUnit.SECONDS)

        val gson = GsonBuilder()
            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
            .create()

        Retrofit.Builder().baseUrl(ServerSetting.url("https://sharedservices.example/")).addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(client.build())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build()
                .create(SharedServicesApi::class.java)

    }

}
