/*
 * Holds one lazily built SFSupportCaseAPI proxy whose relative paths, such as getcases, resolve
 * under the base URL from ServerSetting.url. Its setup matches the other services: redacted body
 * logging, a 60-second read timeout, snake_case Gson naming and an RxJava2 adapter.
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

object SFSupportCaseAPIService {

  val supportCaseApi: SFSupportCaseAPI by lazy {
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

    // baseUrl throws unless the URL path ends in a slash, which keeps relative paths under its
    // last segment instead of replacing it.
    val retrofit = Retrofit.Builder()
        .baseUrl(ServerSetting.url("https://support-api.example/account/v1/"))
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .client(httpClient.build())
        .addConverterFactory(GsonConverterFactory.create(gson))
        .build()

    retrofit.create(SFSupportCaseAPI::class.java)
  }

}
