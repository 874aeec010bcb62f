/*
 * Builds the ProfileImagesApi proxy again on every serviceInstance call, with a new OkHttp client
 * that logs full traffic but masks the Authorization header. Gson and RxJava2 factories are
 * registered, but the upload methods return Call<ResponseBody>, which Retrofit serves with its
 * built-in call adapter and converter.
 */
package com.calrinex.dreamtrips_lite.network.avatar.upload

import com.calrinex.dreamtrips_lite.utils.ServerSetting
import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

object ProfileImagesApiService {
    private lateinit var networkService: ProfileImagesApi
    private var networkServiceClient: ProfileImagesApiService? = null

    fun serviceInstance(): ProfileImagesApi {
        if (null == networkServiceClient) networkServiceClient = this
        val interceptor = HttpLoggingInterceptor()
        interceptor.level = HttpLoggingInterceptor.Level.BODY
        // Redaction keeps the Authorization value out of the log output, while other headers and
        // the bodies still appear at BODY level.
        interceptor.redactHeader("Authorization")
        val httpClient = OkHttpClient.Builder()
        // Only the read timeout is raised, to 60 seconds; connect and write timeouts keep OkHttp's
        // defaults.
        httpClient.addInterceptor(interceptor).readTimeout(60, TimeUnit.SECONDS)

        val gson = GsonBuilder()
            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
            .create()

        val retrofit = Retrofit.Builder()
            .baseUrl(ServerSetting.url("https://dtapp.example/api/"))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .client(httpClient.build())
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()

        networkService = retrofit.create(ProfileImagesApi::class.java)
        return networkService
    }
}
