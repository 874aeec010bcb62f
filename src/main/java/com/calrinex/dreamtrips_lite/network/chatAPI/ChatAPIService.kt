package com.calrinex.dreamtrips_lite.network.chatAPI

import com.calrinex.dreamtrips_lite.utils.ServerSetting
import com.google.gson.Gson

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

object ChatAPIService {

    /**
     * Built once on first access. The chat models carry no annotations, so a plain Gson maps
     * their field names as they are.
     */
    val chatAPI: ChatAPI by lazy {
        val interceptor = HttpLoggingInterceptor()
        interceptor.redactHeader("Authorization")
        interceptor.level = HttpLoggingInterceptor.Level.HEADERS
        val httpClient = OkHttpClient.Builder().addInterceptor(interceptor).readTimeout(60, TimeUnit.SECONDS)
        Retrofit.Builder().baseUrl(ServerSetting.url("https://chat-api.example/chat/"))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .client(httpClient.build()).addConverterFactory(GsonConverterFactory.create(Gson()))
            .build()
            .create(ChatAPI::class.java)
    }
}
