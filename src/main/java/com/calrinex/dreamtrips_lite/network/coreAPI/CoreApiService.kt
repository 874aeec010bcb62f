/*
 * Builds the Retrofit client for CoreApi from a logging OkHttp client, a Gson that reads
 * snake_case keys, and RxJava2 call adaptation. serviceInstance builds all of these again on every
 * call and returns the new instance.
 */
package com.calrinex.dreamtrips_lite.network.coreAPI

import com.calrinex.dreamtrips_lite.utils.ServerSetting
import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

object CoreApiService {

    private var networkServiceClient: CoreApiService? = null
    /**
     * Holds the CoreApi made by the most recent serviceInstance call; each call replaces it.
     */
    private var networkService: CoreApi? = null

    fun serviceInstance(): CoreApi {

        if (networkServiceClient == null) {
            networkServiceClient = this
        }

        val logging = HttpLoggingInterceptor()
        logging.level = HttpLoggingInterceptor.Level.BASIC
        // BASIC logs only the request and response lines, so masking the key matters if the level
        // is ever raised to include headers.
        logging.redactHeader("x-api-key")

        val client = OkHttpClient.Builder()

        client.addInterceptor(logging).readTimeout(60, TimeUnit.SECONDS)

        // Fields without annotations map from snake_case, so a field pageSize reads page_size. A
        // @SerializedName name takes precedence over this policy.
        val gson = GsonBuilder()
            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
            .create()

        val retroBuilder =
            Retrofit.Builder()
                .baseUrl(ServerSetting.url("https://coreapi.example/v1/"))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(client.build())
                .addConverterFactory(GsonConverterFactory.create(gson))
        val retrofit = retroBuilder.build()
        networkService = retrofit.create(CoreApi::class.java)

        // networkService was assigned just above in this same call, so the !! does not fail here.
        return networkService!!

    }

}
