/*
 * Lazily builds one shared ManageMembershipApi client from OkHttp with body logging and a
 * 60-second read timeout, Gson with a snake-case naming policy, and RxJava2 adapters so calls
 * return Observables.
 */
package com.calrinex.dreamtrips_lite.network.manageMembershipAPI

import com.calrinex.dreamtrips_lite.utils.ServerSetting
import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

object ManageMembershipApiService {

    /**
     * The lazy block runs once, on first access, and the same proxy is returned afterwards;
     * Kotlin's default lazy mode synchronizes that first build.
     */
    val manageMembershipApi : ManageMembershipApi by lazy {
        val interceptor = HttpLoggingInterceptor()
        interceptor.level = HttpLoggingInterceptor.Level.BODY
        // Keep access tokens out of the log
        interceptor.redactHeader("Authorization")

        val okHttpClient = OkHttpClient.Builder()
        .addInterceptor(interceptor)
        .readTimeout(60, TimeUnit.SECONDS)

        // JSON keys are matched in snake case, so a Kotlin field userLocale reads and writes as
        // user_locale unless it is annotated otherwise.
        val gson = GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create()

        Retrofit.Builder()
        .baseUrl(ServerSetting.url("https://membership-api.example/"))
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .client(okHttpClient.build())
        .addConverterFactory(GsonConverterFactory.create(gson))
        .build()
        .create(ManageMembershipApi::class.java)
    }
}
