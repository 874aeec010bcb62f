/*
 * Exposes one shared HubAPI proxy, built on first access of azureHubApi and reused after that. The
 * build wires an OkHttp client with redacted body logging and a 60-second read timeout, a Gson
 * converter that maps camelCase fields to snake_case keys, and an RxJava2 adapter for the
 * Observable methods.
 */
package com.calrinex.dreamtrips_lite.network.azureAPI

import com.calrinex.dreamtrips_lite.utils.ServerSetting
import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

object HubAPIService {

  /**
   * lazy uses synchronized mode by default, so concurrent first reads still build exactly one
   * proxy.
   */
  val azureHubApi: HubAPI by lazy {
    val interceptor = HttpLoggingInterceptor().apply {
      level = HttpLoggingInterceptor.Level.BODY
      redactHeader("Authorization")
    }

    val httpClient = OkHttpClient.Builder().apply {
      addInterceptor(interceptor)
      readTimeout(60, TimeUnit.SECONDS)
    }

    val gson = GsonBuilder()
        .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
        .create()

    val retrofit = Retrofit.Builder()
        .baseUrl(ServerSetting.url("https://notification-hub.example/"))
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .client(httpClient.build())
        .addConverterFactory(GsonConverterFactory.create(gson))
        .build()

    retrofit.create(HubAPI::class.java)
  }

}
