/*
 * Builds a Retrofit client for the signup and customer API and returns a SignupApi proxy. Every
 * serviceInstance call creates a new OkHttp client with body-level logging, a 60-second read
 * timeout, snake_case Gson naming and an RxJava 2 adapter. It then caches the proxy in
 * networkService before returning it.
 */
package com.calrinex.dreamtrips_lite.network.signupApi

import com.calrinex.dreamtrips_lite.utils.ServerSetting
import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

object SignupApiService {

    private var networkServiceClient: SignupApiService? = null
    private var networkService: SignupApi? = null

    fun serviceInstance(): SignupApi {

        if (networkServiceClient == null) {
            networkServiceClient = this
        }

        val logging = HttpLoggingInterceptor()
        logging.level = HttpLoggingInterceptor.Level.BODY
        // Redaction masks only this header in the log; at BODY level, request and response bodies
        // are still printed.
        logging.redactHeader("x-api-key")

        val client = OkHttpClient.Builder()

        client.addInterceptor(logging).readTimeout(60, TimeUnit.SECONDS)

        val gson = GsonBuilder()
            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
            .create()

        val retroBuilder =
            Retrofit.Builder()
                .baseUrl(ServerSetting.url("https://signupapi.example/core/"))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(client.build())
                .addConverterFactory(GsonConverterFactory.create(gson))
        val retrofit = retroBuilder.build()
        networkService = retrofit.create(SignupApi::class.java)

        return networkService!!

    }

}
