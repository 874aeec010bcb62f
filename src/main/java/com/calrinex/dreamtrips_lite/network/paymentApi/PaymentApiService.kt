/*
 * Builds a Retrofit client for the payment service and returns a PaymentApi proxy. Each call to
 * serviceInstance assembles a fresh OkHttp client with request logging and a 60-second read
 * timeout, a Gson converter and an RxJava 2 call adapter. It then stores the proxy in
 * networkService before returning it.
 */
package com.calrinex.dreamtrips_lite.network.paymentApi

import com.calrinex.dreamtrips_lite.utils.ServerSetting
import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

object PaymentApiService {

    private var networkServiceClient: PaymentApiService? = null
    private var networkService: PaymentApi? = null

    fun serviceInstance(): PaymentApi {

        if (networkServiceClient == null) {
            networkServiceClient = this
        }

        val logging = HttpLoggingInterceptor()
        logging.level = HttpLoggingInterceptor.Level.BASIC
        // BASIC logging prints no bodies, so card data stays out of the log; the Authorization
        // header is masked too.
        logging.redactHeader("Authorization")

        val client = OkHttpClient.Builder()

        client.addInterceptor(logging).readTimeout(60, TimeUnit.SECONDS)

        // By default this maps camelCase field names to snake_case JSON, so a field named
        // cardNumber travels as card_number.
        val gson = GsonBuilder()
            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
            .create()

        val retroBuilder =
            Retrofit.Builder().baseUrl(ServerSetting.url("https://paymentservice.example/")).addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(client.build())
                .addConverterFactory(GsonConverterFactory.create(gson))
        val retrofit = retroBuilder.build()
        networkService = retrofit.create(PaymentApi::class.java)

        // The assertion holds because networkService was assigned on the line above.
        return networkService!!

    }

}
