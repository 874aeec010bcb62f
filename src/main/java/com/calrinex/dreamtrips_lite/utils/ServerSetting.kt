package com.calrinex.dreamtrips_lite.utils

import net.openid.appauth.AppAuthConfiguration
import java.net.HttpURLConnection
import java.net.URL

/**
 * The one setting that points the app's servers elsewhere: the JVM system property
 * `dreamtrips.server` (such as `http://127.0.0.1:8080`). When it is set, every server URL that
 * the code names keeps its path and query but goes to that address; without it the code's own
 * URLs stay.
 */
object ServerSetting {

    const val PROPERTY = "dreamtrips.server"

    fun url(codeUrl: String): String {
        val server = System.getProperty(PROPERTY)?.trimEnd('/') ?: return codeUrl
        val hostEnd = codeUrl.indexOf('/', codeUrl.indexOf("://") + 3)
        return server + if (hostEnd < 0) "/" else codeUrl.substring(hostEnd)
    }

    /**
     * AppAuth's own connections take https only; with the setting they may take its address.
     */
    fun appAuthConfiguration(): AppAuthConfiguration =
        if (System.getProperty(PROPERTY) == null) AppAuthConfiguration.DEFAULT
        else AppAuthConfiguration.Builder()
            .setConnectionBuilder { uri -> URL(uri.toString()).openConnection() as HttpURLConnection }
            .build()
}
